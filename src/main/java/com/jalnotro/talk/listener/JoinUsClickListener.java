package com.jalnotro.talk.listener;

import android.app.Activity;
import android.view.View;

import com.jalnotro.talk.activity.FirstLoginActivity;

/**
 * Login screen's "Join us" button: opens joining by email and password.
 */
public class JoinUsClickListener implements View.OnClickListener {
    private final Activity activity;

    public JoinUsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(FirstLoginActivity.createIntent(activity, FirstLoginActivity.AuthState.Join, false));
    }
}
