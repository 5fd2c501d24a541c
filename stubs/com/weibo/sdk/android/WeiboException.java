package com.weibo.sdk.android;

/**
 * Stands in for the Weibo SDK 2.x error of a request.
 */
public class WeiboException extends Exception {

    public WeiboException(String message) {
        super(message);
    }
}
