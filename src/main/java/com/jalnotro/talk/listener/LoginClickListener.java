package com.jalnotro.talk.listener;

import android.app.Activity;
import android.view.View;

import com.jalnotro.talk.activity.FirstLoginActivity;

/**
 * Login screen's "Log in" button: opens the username and password form.
 */
public class LoginClickListener implements View.OnClickListener {
    private final Activity activity;

    public LoginClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(FirstLoginActivity.createIntent(activity, FirstLoginActivity.AuthState.LogIn, false));
    }
}
