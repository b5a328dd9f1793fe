/*
 * Runs a Facebook login for one activity and reports the outcome to a single
 * LTFBOnCompleteListener. Init creates the CallbackManager and registers a callback for it with
 * the LoginManager. Login either reuses a current, unexpired token or starts the login screen.
 * That screen's result arrives only if the host activity forwards onActivityResult here. Init must
 * come before Login for a started flow to report back; the listener can be set any time before the
 * result, because each callback reads mListener when it fires.
 */
package com.zenmelin.android.channels.FBLoginLibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.Arrays;

/**
 * Facebook 登录：已有有效 AccessToken 时直接回调，否则启动 Facebook 登录，结果经
 * onActivityResult 交给 CallbackManager。
 */
public class LTBase_FBLogin_Charging {

    private final Activity mActivity;
    private CallbackManager mCallbackManager;
    /**
     * Read at callback time; when it is null, results are logged and dropped.
     */
    private LTFBOnCompleteListener mListener;

    public LTBase_FBLogin_Charging(Activity activity) {
        mActivity = activity;
    }

    public void Init() {
        // Each Init makes a new CallbackManager and registers a new callback; onActivityResult
        // forwards to the newest manager.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logs.i("LTBaseSDKLog", "FBLogin onSuccess");
                if (mListener != null) {
                    mListener.onCompleted(loginResult.getAccessToken());
                }
            }

            @Override
            public void onCancel() {
                Logs.i("LTBaseSDKLog", "FBLogin onCancel");
                if (mListener != null) {
                    mListener.onCancel();
                }
            }

            @Override
            public void onError(FacebookException e) {
                Logs.i("LTBaseSDKLog", "FBLogin onError e = " + e);
                if (mListener != null) {
                    mListener.onError(e);
                }
            }
        });
    }

    public void setFBOnCompleteListener(LTFBOnCompleteListener listener) {
        mListener = listener;
    }

    public void Login() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A still-valid token short-circuits the flow: the listener gets it at once and no login
        // screen opens. An expired token falls through to a new login.
        if (accessToken != null && !accessToken.isExpired()) {
            Logs.i("LTBaseSDKLog", "FBLogin Login with current token");
            if (mListener != null) {
                mListener.onCompleted(accessToken);
            }
            return;
        }
        Logs.i("LTBaseSDKLog", "FBLogin Login start");
        // Only public_profile is requested; the outcome comes back through the callback registered
        // in Init.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i("LTBaseSDKLog", "FBLogin onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Before Init there is no manager, so the result is dropped.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The login flow keeps no state across the activity's lifecycle; these only log it. */
    public void onStart() {
        Logs.i("LTBaseSDKLog", "FBLogin onStart");
    }

    public void onResume() {
        Logs.i("LTBaseSDKLog", "FBLogin onResume");
    }

    public void onPause() {
        Logs.i("LTBaseSDKLog", "FBLogin onPause");
    }

    public void onStop() {
        Logs.i("LTBaseSDKLog", "FBLogin onStop");
    }

    public void onRestart() {
        Logs.i("LTBaseSDKLog", "FBLogin onRestart");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Logs.i("LTBaseSDKLog", "FBLogin onConfigurationChanged orientation = " + newConfig.orientation);
    }
}
