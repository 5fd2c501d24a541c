package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Stands in for the Weibo SDK 2.x sign-in callback. onComplete's values hold "access_token" and
 * "expires_in".
 */
public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onError(WeiboDialogError e);

    void onWeiboException(WeiboException e);

    void onCancel();
}
