/*
 * Opens LoginActivity from the context of a watched-thread row's item view when the dialog button
 * is pressed; the dialog is not dismissed here.
 */
package com.common.adapter.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalnotro.talk.activity.LoginActivity;
import com.jalnotro.talk.adapter.WatchedThreadsAdapter;

/**
 * "Login" in the not-logged-in dialog of a watched-thread row: opens the login screen.
 */
public class LoginDialogClickListener implements DialogInterface.OnClickListener {
    private final WatchedThreadsAdapter.ViewHolder holder;

    public LoginDialogClickListener(WatchedThreadsAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row's item view supplies the Context, so the listener needs no Activity reference of
        // its own.
        Context context = holder.itemView.getContext();
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
