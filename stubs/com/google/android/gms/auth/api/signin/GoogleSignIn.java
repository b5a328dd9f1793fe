// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn. Not the
// Play services library: a small plain class for host runs.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Google sign-in. The caller starts client.getSignInIntent() for result; the sign-in activity
 * answers with a result intent that names the account (EXTRA_ID required; the other EXTRA_* keys
 * optional) or with no account (a cancel). getSignedInAccountFromIntent reads that answer: an
 * account gives a successful task, none gives ApiException SIGN_IN_CANCELLED.
 */
public final class GoogleSignIn {

    public static final String GMS_PACKAGE = "com.google.android.gms";
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** Result extras of the sign-in activity. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_GIVEN_NAME = "given_name";
    public static final String EXTRA_FAMILY_NAME = "family_name";
    public static final String EXTRA_SERVER_AUTH_CODE = "server_auth_code";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    private static GoogleSignInAccount sLastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            return Tasks.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_GIVEN_NAME),
                data.getStringExtra(EXTRA_FAMILY_NAME),
                data.getStringExtra(EXTRA_SERVER_AUTH_CODE),
                photo == null ? null : Uri.parse(photo));
        sLastAccount = account;
        return Tasks.forResult(account);
    }

    static void setLastSignedInAccount(GoogleSignInAccount account) {
        sLastAccount = account;
    }

    /** The account of the last successful sign-in, null before one and after a sign-out. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastAccount;
    }
}
