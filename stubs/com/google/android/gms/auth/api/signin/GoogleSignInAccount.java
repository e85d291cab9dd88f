// Plain stand-in for Google Sign-In (com.google.android.gms.auth.api.signin, Play services), a service
// not rebuilt here:
// a signed-in account and its ID token.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
