/*
 * Runs Google sign-in against the data collector's current activity and reports to a single
 * LTBase_GooleLogin_Listener. Init builds a GoogleSignInClient from the requested options. Login
 * creates that client if needed and starts the sign-in screen; the host activity must forward the
 * screen's result to onActivityResult. Channel_Spreads takes command strings for sign-out and
 * access revocation, which report to the same listener only on success.
 */
package com.zenmelin.android.channels.GoogleLibrary;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

/**
 * Google 登录：启动 Google 的登录页面，结果由 Activity 的 onActivityResult 带回。
 * 设置 googleWebClientId 存在时同时请求 idToken 与 serverAuthCode。
 */
public class LTBase_GoogleLogin_Charging {

    /**
     * Tags the sign-in request so that onActivityResult can ignore results meant for other
     * requests.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleSignInClient mGoogleSignInClient;
    private LTBase_GooleLogin_Listener mListener;

    public void Init() {
        Activity activity = LTBaseDataCollector.getInstance().getmActivity();
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestId()
            .requestEmail()
            .requestProfile();
        String webClientId = LTSDKUtils.getCfgValue("googleWebClientId");
        if (!LTSDKUtils.isEmpty(webClientId)) {
            // An id token and a server auth code are requested only when a web client id is
            // configured; without one, the account carries neither.
            builder.requestIdToken(webClientId).requestServerAuthCode(webClientId);
        }
        mGoogleSignInClient = GoogleSignIn.getClient(activity, builder.build());
        Logs.i("LTBaseSDKLog", "GoogleLogin Init webClientId = " + webClientId);
    }

    public void setGooleLoginListener(LTBase_GooleLogin_Listener listener) {
        mListener = listener;
    }

    public void Login() {
        Logs.i("LTBaseSDKLog", "GoogleLogin Login");
        if (mGoogleSignInClient == null) {
            // Login works without an explicit Init because the client is built here on first use.
            Init();
        }
        LTBaseDataCollector.getInstance().getmActivity()
            .startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i("LTBaseSDKLog", "GoogleLogin onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Results are dropped when no listener is set, so setGooleLoginListener must be called
        // before the screen returns.
        if (requestCode != RC_SIGN_IN || mListener == null) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // A failed task or a null result, a user cancel included, becomes onLoginFaile, which
        // carries no reason; the exception is only logged.
        if (task.isSuccessful() && task.getResult() != null) {
            mListener.onLoginSuccess(task.getResult());
        } else {
            Logs.i("LTBaseSDKLog", "GoogleLogin sign in fail e = " + task.getException());
            mListener.onLoginFaile();
        }
    }

    /**
     * "GLoginMethodName_signOut" signs the Google account out, "GLoginMethodName_revokeAccess"
     * revokes the SDK's access.
     */
    public void Channel_Spreads(String... params) {
        // The method is the text after the first underscore: "GLoginMethodName_signOut" gives
        // "signOut". With no underscore it is empty and nothing runs.
        String[] names = params[0].split("_");
        String method = names.length > 1 ? names[1] : "";
        Logs.i("LTBaseSDKLog", "GoogleLogin Channel_Spreads method = " + method);
        // Without a client (neither Init nor Login has run), both commands are ignored.
        if (mGoogleSignInClient == null) {
            return;
        }
        if ("signOut".equals(method)) {
            mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Failure of sign-out or revoke is silent, because the listener only hears of
                    // success.
                    if (task.isSuccessful() && mListener != null) {
                        mListener.onLogoutSuccess();
                    }
                }
            });
        } else if ("revokeAccess".equals(method)) {
            mGoogleSignInClient.revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful() && mListener != null) {
                        mListener.onRevokeAccessSuccess();
                    }
                }
            });
        }
    }
}
