/*
 * Receives LTBase_FBLogin_Charging's outcome: the access token on success, a cancel, or the
 * Facebook error.
 */
package com.zenmelin.android.channels.FBLoginLibrary;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

/**
 * Facebook 登录结果回调
 */
public interface LTFBOnCompleteListener {
    void onCompleted(AccessToken accessToken);

    void onCancel();

    void onError(FacebookException e);
}
