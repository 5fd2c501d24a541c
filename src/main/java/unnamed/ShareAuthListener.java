/*
 * Handles the Weibo authorization result. On completion it builds a token from the returned
 * bundle; only when that token's session is valid does it save it through SessionStore and upload
 * the activity's share text with ShareContent.picturePath, reporting through ShareUploadListener.
 * Cancel, dialog errors and SDK exceptions each show a long toast.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.WeiBoActivity;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;

public class ShareAuthListener implements WeiboAuthListener{

	final WeiBoActivity weiBoActivity;
	
	ShareAuthListener(WeiBoActivity weiBoActivity){
		this.weiBoActivity = weiBoActivity;
	}
	
	@Override
	public void onCancel() {
		Toast.makeText(weiBoActivity.getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expiresIn = values.getString("expires_in");	 
		// Stored in the activity's static field, where other code can read it.
		WeiBoActivity.accessToken = new Oauth2AccessToken(token, expiresIn);
		
		Log.v("weiboLR","accessToken" + WeiBoActivity.accessToken);
		if(WeiBoActivity.accessToken.isSessionValid()){
			Log.v("weiboLR","accessTokenisSessionValid");
			SessionStore.save(weiBoActivity, WeiBoActivity.accessToken);
			StatusesAPI tempWeiboAPI = new StatusesAPI(WeiBoActivity.accessToken);
			// The text is read from the field at this moment, so the user's edits made before
			// authorizing are what gets posted.
			tempWeiboAPI.upload(weiBoActivity.shareText.getText().toString(), ShareContent.picturePath, "", "", new ShareUploadListener(this));
		}		
	}

	@Override
	public void onError(WeiboDialogError e) {
		Toast.makeText(
				weiBoActivity.getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(
				weiBoActivity.getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}
	
}
