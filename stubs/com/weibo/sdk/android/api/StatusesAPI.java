package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Stands in for the Weibo SDK 2.x status calls, which need the Weibo server. An upload is kept in
 * uploads (what it was given) and answered, on a worker thread, with a status made of the same
 * values; without a valid sign-in it is answered with an error.
 */
public class StatusesAPI {

    /** Every upload made, as the status text the answer carried. */
    public static final Vector uploads = new Vector();

    private final Oauth2AccessToken token;

    public StatusesAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    public void upload(final String content, final String file, final String lat, final String lon, final RequestListener listener) {
        new Thread() {
            public void run() {
                if (token == null || !token.isSessionValid()) {
                    listener.onError(new WeiboException("invalid access token"));
                    return;
                }
                try {
                    JSONObject status = new JSONObject();
                    status.put("text", content);
                    status.put("pic", file);
                    status.put("lat", lat);
                    status.put("long", lon);
                    String response = status.toString();
                    uploads.addElement(response);
                    listener.onComplete(response);
                } catch (JSONException e) {
                    listener.onError(new WeiboException(e.getMessage()));
                }
            }
        }.start();
    }
}
