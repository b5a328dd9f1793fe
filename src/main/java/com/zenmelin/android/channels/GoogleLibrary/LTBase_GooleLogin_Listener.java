/*
 * Receives LTBase_GoogleLogin_Charging's results: the signed-in account, a reasonless failure, and
 * the sign-out and revoke successes.
 */
package com.zenmelin.android.channels.GoogleLibrary;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Google 登录结果回调
 */
public interface LTBase_GooleLogin_Listener {
    void onLoginSuccess(GoogleSignInAccount googleSignInAccount);

    void onLoginFaile();

    void onLogoutSuccess();

    void onRevokeAccessSuccess();
}
