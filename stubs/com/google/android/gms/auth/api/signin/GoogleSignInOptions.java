// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions.
// Not the Play services library: a small plain class for host runs.
package com.google.android.gms.auth.api.signin;

/** What a Google sign-in asks for. */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestId().requestProfile().build();

    final boolean requestEmail;
    final boolean requestProfile;
    final boolean requestId;
    final String idTokenClientId;
    final String serverAuthCodeClientId;

    private GoogleSignInOptions(Builder b) {
        requestEmail = b.requestEmail;
        requestProfile = b.requestProfile;
        requestId = b.requestId;
        idTokenClientId = b.idTokenClientId;
        serverAuthCodeClientId = b.serverAuthCodeClientId;
    }

    public static final class Builder {
        private boolean requestEmail;
        private boolean requestProfile;
        private boolean requestId;
        private String idTokenClientId;
        private String serverAuthCodeClientId;

        Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            requestEmail = options.requestEmail;
            requestProfile = options.requestProfile;
            requestId = options.requestId;
            idTokenClientId = options.idTokenClientId;
            serverAuthCodeClientId = options.serverAuthCodeClientId;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public Builder requestProfile() {
            requestProfile = true;
            return this;
        }

        public Builder requestId() {
            requestId = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            serverAuthCodeClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
