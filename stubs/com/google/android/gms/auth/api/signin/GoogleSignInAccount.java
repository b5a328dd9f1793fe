// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount.
// Not the Play services library: a small plain class for host runs.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** The Google account a sign-in hands back. */
public class GoogleSignInAccount {

    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;
    private final String serverAuthCode;
    private final Uri photoUrl;

    public GoogleSignInAccount(String id, String idToken, String email, String displayName,
                               String givenName, String familyName, String serverAuthCode, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.serverAuthCode = serverAuthCode;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
