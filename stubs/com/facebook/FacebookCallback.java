// Stand-in for the Facebook SDK's com.facebook.FacebookCallback. Not the Facebook SDK.
package com.facebook;

/** Result of a Facebook dialog (share or login), delivered through a CallbackManager. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
