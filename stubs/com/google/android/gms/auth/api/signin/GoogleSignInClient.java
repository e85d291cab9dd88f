// Plain stand-in for Google Sign-In (com.google.android.gms.auth.api.signin, Play services), a service
// not rebuilt here:
// starts sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    /** The class name of Play services' sign-in screen that getSignInIntent names. */
    public static final String SIGN_IN_ACTIVITY = "com.google.android.gms.auth.api.signin.SignInActivity";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /**
     * An explicit Intent to Play services' sign-in screen, which is not here: no activity answers
     * it (a device without it throws ActivityNotFoundException). Under Robolectric a test answers
     * it with a result Intent carrying the account's ID token as the String extra
     * GoogleSignIn.EXTRA_ID_TOKEN ("idToken").
     */
    public Intent getSignInIntent() {
        return new Intent().setClassName(context.getPackageName(), SIGN_IN_ACTIVITY);
    }
}
