/*
 * Closes the share screen by finishing the held activity when the bound view is clicked.
 */
package unnamed;

import android.view.View;

import com.sina.weibo.WeiBoActivity;

public class BackClickListener implements View.OnClickListener{
	final WeiBoActivity weiBoActivity;
	
	public BackClickListener(WeiBoActivity weiBoActivity){
		this.weiBoActivity = weiBoActivity;
	}
	
	@Override
	public void onClick(View view) {
		weiBoActivity.finish();
	}
}
