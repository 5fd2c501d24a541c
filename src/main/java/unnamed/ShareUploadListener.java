package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Upload outcomes are logged; a success is also shown to the user once the upload has answered.
 */
class ShareUploadListener implements RequestListener {
	final ShareAuthListener parent;
	
	ShareUploadListener(ShareAuthListener value){
		parent = value;
	}
	
	@Override
	public void onComplete(String response) {
		Log.v("weiboLR","onComplete upload arg0");
		// Answers arrive on a worker thread; the toast is shown on the UI thread.
		parent.weiBoActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(parent.weiBoActivity, "分享成功", Toast.LENGTH_SHORT).show();
			}
		});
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
