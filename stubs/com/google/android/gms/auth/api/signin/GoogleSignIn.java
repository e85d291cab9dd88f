// Plain stand-in for Google Sign-In (com.google.android.gms.auth.api.signin, Play services), a service
// not rebuilt here:
// reads sign-in results and remembers the last account that signed in (in the app's preferences).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** The String extra of a sign-in result that holds the account's ID token. */
    public static final String EXTRA_ID_TOKEN = "idToken";
    /** Status codes of failed sign-ins: cancelled (no result), failed (no ID token). */
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int SIGN_IN_FAILED = 12500;

    private static final String PREFS = "google_sign_in_stand_in";
    private static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(activity);
    }

    /** The account that last signed in through getSignedInAccountFromIntent, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String idToken = prefs(context).getString(EXTRA_ID_TOKEN, null);
        return idToken != null ? new GoogleSignInAccount(idToken) : null;
    }

    /** A completed task: the account with the result's ID token, or an ApiException. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        String idToken = data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(SIGN_IN_FAILED));
        }
        if (appContext != null) {
            prefs(appContext).edit().putString(EXTRA_ID_TOKEN, idToken).apply();
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
