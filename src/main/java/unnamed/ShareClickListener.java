/*
 * Starts Weibo single sign-on when the share button is clicked, unless sharing is switched off.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.sina.weibo.WeiBoActivity;
import com.weibo.sdk.android.sso.SsoHandler;

public class ShareClickListener implements View.OnClickListener {
	final WeiBoActivity weiBoActivity;
	
	public ShareClickListener(WeiBoActivity weiBoActivity){
		this.weiBoActivity = weiBoActivity;
	}
	
	@Override
	public void onClick(View view) {
		// The "can share" box unchecked: nothing is shared.
		if (!ShareContent.shareEnabled) {
			return;
		}
		// The handler is kept on the activity because onActivityResult must forward the sign-on
		// result to this same instance.
		weiBoActivity.ssoHandler = new SsoHandler(weiBoActivity, WeiBoActivity.getWeibo(weiBoActivity));
		Log.v("weiboLR","mWeibo"+weiBoActivity.ssoHandler);	
		weiBoActivity.ssoHandler.authorize(new ShareAuthListener(weiBoActivity));
	}
}
