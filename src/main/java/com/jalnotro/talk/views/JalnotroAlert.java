/*
 * AlertDialog.Builder with static helpers that fill in a title, message and single positive
 * button, and optionally show the dialog at once.
 */
package com.jalnotro.talk.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class JalnotroAlert extends AlertDialog.Builder {
    public JalnotroAlert(Context context) {
        super(context);
    }

    public JalnotroAlert(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * A null title or message is left unset, and a null positive label becomes Ok. The builder
     * itself is returned, not a dialog; the result of alert.create() is not kept, so showing goes
     * through the builder's show(), which builds and shows its own dialog.
     */
    public static JalnotroAlert create(@NonNull Context context,
                                      @Nullable String title,
                                      @Nullable String message,
                                      @Nullable String positive,
                                      @Nullable DialogInterface.OnClickListener positiveClickListener) {

        JalnotroAlert alert = new JalnotroAlert(context);

        if (title != null) {
            alert.setTitle(title);
        }
        if (message != null) {
            alert.setMessage(message);
        }
        if (positive != null) {
            alert.setPositiveButton(positive, positiveClickListener);
        } else {
            alert.setPositiveButton("Ok", positiveClickListener);
        }
        alert.create();
        return alert;
    }

    /**
     * Title only, with an Ok button and no listener; with AlertDialog a button with no listener
     * just dismisses the dialog.
     */
    public static JalnotroAlert show(Context context, String title) {
        JalnotroAlert alert = JalnotroAlert.create(context, title, null, null, null);
        alert.show();
        return alert;
    }

    public static JalnotroAlert show(Context context, String title, String message) {
        JalnotroAlert alert = JalnotroAlert.create(context, title, message, null, null);
        alert.show();
        return alert;
    }

    /**
     * Returns the builder after showing, so the caller gets no handle on the dialog that is on
     * screen.
     */
    public static JalnotroAlert show(Context context,
                                    String title,
                                    String message,
                                    String positive,
                                    DialogInterface.OnClickListener positiveClickListener) {
        JalnotroAlert alert = JalnotroAlert.create(context, title, message, positive, positiveClickListener);
        alert.show();
        return alert;
    }

}
