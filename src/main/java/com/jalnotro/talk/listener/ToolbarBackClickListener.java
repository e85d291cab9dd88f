/*
 * Closes the held activity when the view is clicked, so the toolbar's back arrow leaves the
 * current screen.
 */
package com.jalnotro.talk.listener;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar back arrow: closes the screen.
 */
public class ToolbarBackClickListener implements View.OnClickListener {
    private final Activity activity;

    public ToolbarBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
