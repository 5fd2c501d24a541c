package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Upload outcomes are logged and shown to the user once the upload has answered: a success, or
 * a failure of the server or the network.
 */
class ShareUploadListener implements RequestListener {
	final ShareAuthListener parent;
	
	ShareUploadListener(ShareAuthListener value){
		parent = value;
	}
	
	@Override
	public void onComplete(String response) {
		Log.v("weiboLR","onComplete upload arg0");
		showToast("分享成功");
	}
	@Override
	public void onError(WeiboException e) {
		Log.v("weiboLR","onError upload arg0" + e.getMessage());
		showToast("分享失败");
	}
	@Override
	public void onIOException(IOException e) {
		Log.v("weiboLR","IOException upload arg0" + e.getMessage());
		showToast("分享失败");
	}

	/** Answers arrive on a worker thread; the toast is shown on the UI thread. */
	private void showToast(final String text) {
		parent.weiBoActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(parent.weiBoActivity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
