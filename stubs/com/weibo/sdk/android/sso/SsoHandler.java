package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

import java.util.UUID;

/**
 * Stands in for the Weibo SDK 2.x single sign-on, which needs the Weibo app and its server. Here
 * sign-in succeeds at once with a token made on the spot. A sign-in result that comes back to the
 * activity (authorizeCallBack) is read the way the SDK reads it.
 */
public class SsoHandler {

    /** Lifetime of a token made here, in seconds. */
    private static final String LIFETIME = "86400";

    private final Activity activity;
    private final Weibo weibo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, Weibo weibo) {
        this.activity = activity;
        this.weibo = weibo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Bundle values = new Bundle();
        values.putString("access_token", this.weibo.appKey + "-" + UUID.randomUUID());
        values.putString("expires_in", LIFETIME);
        listener.onComplete(values);
    }

    /**
     * A result the activity received: RESULT_OK with a token completes the sign-in, anything
     * else cancels it.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (this.listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
            this.listener.onComplete(data.getExtras());
        } else {
            this.listener.onCancel();
        }
    }
}
