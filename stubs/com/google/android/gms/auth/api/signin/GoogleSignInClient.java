// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient.
// Not the Play services library: a small plain class for host runs.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Starts a Google sign-in and signs out. */
public class GoogleSignInClient {

    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        mOptions = options;
    }

    /** The intent of the sign-in activity; it names what the options ask for. */
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.setPackage(GoogleSignIn.GMS_PACKAGE);
        intent.putExtra("request_email", mOptions.requestEmail);
        intent.putExtra("request_profile", mOptions.requestProfile);
        intent.putExtra("request_id", mOptions.requestId);
        if (mOptions.idTokenClientId != null) {
            intent.putExtra("id_token_client_id", mOptions.idTokenClientId);
        }
        if (mOptions.serverAuthCodeClientId != null) {
            intent.putExtra("server_auth_code_client_id", mOptions.serverAuthCodeClientId);
        }
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.setLastSignedInAccount(null);
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.setLastSignedInAccount(null);
        return Tasks.forResult(null);
    }
}
