// Stand-in for the Facebook SDK's com.facebook.login.LoginManager. Not the Facebook SDK: a small
// plain class for host runs.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;

/**
 * Facebook login. logInWithReadPermissions starts "the Facebook app" (an intent for ACTION_LOGIN,
 * package FACEBOOK_PACKAGE) for result under REQUEST_CODE. The app's answer comes back when the
 * host activity forwards onActivityResult to the CallbackManager given to registerCallback:
 * RESULT_OK with EXTRA_USER_ID and EXTRA_TOKEN (EXTRA_NAME optional) sets the current
 * AccessToken (valid for 60 days) and Profile and calls onSuccess; RESULT_OK without them calls
 * onError; RESULT_CANCELED calls onCancel.
 */
public class LoginManager {

    private static final int REQUEST_CODE = 64206;
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String ACTION_LOGIN = "com.facebook.platform.LOGIN";
    /** Result extras the Facebook app hands back. */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_NAME = "name";

    private static final long EXPIRES_IN_SECONDS = 60L * 24 * 3600;

    private static LoginManager sInstance;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                deliverResult(callback, resultCode, data);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(FACEBOOK_PACKAGE);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void deliverResult(FacebookCallback<LoginResult> callback, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK || userId == null || token == null) {
            if (callback != null) {
                callback.onError(new FacebookException("Login failed: result " + resultCode + " without an account"));
            }
            return;
        }
        AccessToken accessToken = new AccessToken(token, userId, System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000L);
        AccessToken.setCurrentAccessToken(accessToken);
        String name = data.getStringExtra(EXTRA_NAME);
        Profile.setCurrentProfile(name == null ? null : new Profile(name));
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken));
        }
    }
}
