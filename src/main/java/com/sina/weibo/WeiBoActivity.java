/*
 * Shows a share screen whose text field is filled from ShareContent's title and body, joined by a
 * newline, and whose check box mirrors its shareEnabled flag. Clicks go to listener objects that
 * hold this activity. The share listener reaches the Weibo instance made in onCreate through
 * getWeibo and stores its SsoHandler in ssoHandler. onActivityResult forwards the sign-on result
 * to that handler so authorization can finish.
 */
package com.sina.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import core.game.R;

import unnamed.BackClickListener;
import unnamed.CheckChangeListener;
import unnamed.ShareClickListener;
import unnamed.ShareContent;

public class WeiBoActivity extends Activity{
	/**
	 * Null until the share button is pressed; while it is null, onActivityResult forwards nothing.
	 */
	public SsoHandler ssoHandler;

	public EditText shareText;
	Button backButton;
	Button shareButton;
	CheckBox canShareBox;
	
	private Weibo weibo;
	/**
	 * Static, so the token set by ShareAuthListener is held by the class rather than by one
	 * activity instance.
	 */
	public static Oauth2AccessToken accessToken;
	
	public static Weibo getWeibo(WeiBoActivity weiBoActivity){
		return weiBoActivity.weibo;
	}
	
	private void findViews(){
		shareText = (EditText) findViewById(R.id.et_share_txt);
		backButton = (Button) findViewById(R.id.btn_back);
		shareButton = (Button) findViewById(R.id.btn_share);
		canShareBox = (CheckBox) findViewById(R.id.cb_canShare);
	}
	
	private void bindListeners(){
		canShareBox.setOnCheckedChangeListener(new CheckChangeListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
	}
	
	private void fillShareText(){
		shareText.setText(ShareContent.shareTitle +"\n"+ ShareContent.shareBody);
		canShareBox.setChecked(ShareContent.shareEnabled);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo);
		weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.game.example"); 
		Log.v("weiboLR","mWeibo"+weibo);
		// findViews must run before fillShareText and bindListeners, because both use the view
		// fields it sets.
		findViews();
		fillShareText();
		bindListeners();
	}
}
