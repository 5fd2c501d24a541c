package com.weibo.sdk.android;

/**
 * Stands in for the Weibo Android SDK 2.x entry point, which cannot be had here: it keeps the app
 * key that sign-in is made for. The redirect address only matters to the real sign-in page.
 */
public class Weibo {

    private static Weibo instance;

    public final String appKey;

    private Weibo(String appKey) {
        this.appKey = appKey;
    }

    /**
     * One instance per process, made on the first call.
     */
    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new Weibo(appKey);
        }
        return instance;
    }
}
