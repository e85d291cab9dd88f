package com.jalnotro.talk.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnotro.talk.activity.MainActivity;
import com.jalnotro.talk.control.UserManager;

/**
 * "Skip": goes on to the main screen without an account; later starts no longer show the login
 * screen.
 */
public class SkipClickListener implements View.OnClickListener {
    private final Activity activity;

    public SkipClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserManager.markAsLoaded();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
