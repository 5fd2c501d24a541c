package com.weibo.sdk.android;

/**
 * Stands in for the Weibo SDK 2.x error of the sign-in page.
 */
public class WeiboDialogError extends Throwable {

    public WeiboDialogError(String message) {
        super(message);
    }
}
