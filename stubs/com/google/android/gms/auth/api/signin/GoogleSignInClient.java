// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient.
// Not the Play services library: a small plain class for host runs.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Starts a Google sign-in and signs out. */
public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /** The intent of the sign-in activity. */
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.setPackage(GoogleSignIn.GMS_PACKAGE);
        return intent;
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
