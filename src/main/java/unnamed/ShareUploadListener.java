package unnamed;

import android.util.Log;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Upload outcomes are only logged; nothing here is shown to the user, whether the upload succeeds
 * or fails.
 */
class ShareUploadListener implements RequestListener {
	final ShareAuthListener parent;
	
	ShareUploadListener(ShareAuthListener value){
		parent = value;
	}
	
	@Override
	public void onComplete(String response) {
		Log.v("weiboLR","onComplete upload arg0");
	}
	@Override
	public void onError(WeiboException e) {
		Log.v("weiboLR","onError upload arg0" + e.getMessage());
	}
	@Override
	public void onIOException(IOException e) {
		Log.v("weiboLR","IOException upload arg0" + e.getMessage());
	}
}
