// Stand-in for Google Play services' GoogleSignInStatusCodes. Not the Play services library.
package com.google.android.gms.auth.api.signin;

/** Status codes of a failed Google sign-in (ApiException.getStatusCode()). */
public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
