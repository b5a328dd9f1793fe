// Stand-in for the Facebook SDK's com.facebook.login.LoginResult. Not the Facebook SDK.
package com.facebook.login;

import com.facebook.AccessToken;

/** What a finished Facebook login hands back. */
public final class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
