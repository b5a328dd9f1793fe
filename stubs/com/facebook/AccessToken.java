// Stand-in for the Facebook SDK's com.facebook.AccessToken. Not the Facebook SDK: a small plain
// class for host runs.
package com.facebook;

/** The token a Facebook login hands back, with the user it names. */
public final class AccessToken {

    private static AccessToken sCurrent;

    private final String token;
    private final String userId;
    private final long expiresAtMillis;

    public AccessToken(String token, String userId, long expiresAtMillis) {
        this.token = token;
        this.userId = userId;
        this.expiresAtMillis = expiresAtMillis;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    @Override
    public String toString() {
        // the token text itself is not printed
        return "{AccessToken userId:" + userId + " token:" + (token == null ? "null" : "ACCESS_TOKEN_REMOVED") + "}";
    }
}
