// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn. Not the
// Play services library: a small plain class for host runs.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Google sign-in. The caller starts client.getSignInIntent() for result; the sign-in activity
 * answers with a result intent that names the account (EXTRA_ID required, EXTRA_DISPLAY_NAME
 * optional) or with no account (a cancel). getSignedInAccountFromIntent reads that answer: an
 * account gives a successful task, none gives ApiException SIGN_IN_CANCELLED.
 */
public final class GoogleSignIn {

    static final String GMS_PACKAGE = "com.google.android.gms";
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** Result extras of the sign-in activity. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "display_name";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            return Tasks.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_DISPLAY_NAME)));
    }
}
