// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount.
// Not the Play services library: a small plain class for host runs.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** The Google account a sign-in hands back: its id and display name; the other details are not given. */
public class GoogleSignInAccount {

    private final String id;
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return null;
    }

    public String getFamilyName() {
        return null;
    }

    public String getServerAuthCode() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
