package com.weibo.sdk.android;

/**
 * Stands in for the Weibo SDK 2.x access token: the token text and the time it runs out.
 */
public class Oauth2AccessToken {

    private final String token;
    private final long expiresTime;

    /**
     * expiresIn is the lifetime in seconds from now, as sign-in reports it.
     */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        long lifetime;
        try {
            lifetime = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            lifetime = 0;
        }
        this.expiresTime = lifetime > 0 ? System.currentTimeMillis() + lifetime * 1000 : 0;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Milliseconds since 1970, or 0 when no lifetime was given.
     */
    public long getExpiresTime() {
        return this.expiresTime;
    }

    /**
     * True when there is a token that has not run out; a token without a lifetime never does.
     */
    public boolean isSessionValid() {
        return this.token != null && this.token.length() > 0 && (this.expiresTime == 0 || this.expiresTime > System.currentTimeMillis());
    }

    public String toString() {
        return "token=" + this.token + ", expiresTime=" + this.expiresTime;
    }
}
