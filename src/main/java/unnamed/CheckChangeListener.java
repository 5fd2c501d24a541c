/*
 * Copies a compound button's checked state into the static ShareContent.shareEnabled flag on every
 * change, so the flag matches the button's latest reported state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.sina.weibo.WeiBoActivity;

public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final WeiBoActivity activity;
    
    public CheckChangeListener(WeiBoActivity activity) {	
       this.activity = activity;
    }	  
        	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
       if (!isChecked) {
    	   ShareContent.shareEnabled = false;
       } else {
    	   ShareContent.shareEnabled = true;
       }		
	}

}
