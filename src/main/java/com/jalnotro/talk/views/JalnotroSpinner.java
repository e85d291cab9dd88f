/*
 * Progress dialog from the AwesomeDialog library with a helper that shows a titled spinner the
 * user cannot cancel.
 */
package com.jalnotro.talk.views;

import android.content.Context;

import androidx.annotation.NonNull;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeProgressDialog;
import com.jalnotro.talk.R;

public class JalnotroSpinner extends AwesomeProgressDialog {

    public JalnotroSpinner(Context context) {
        super(context);
    }


    /**
     * Needs an existing instance to call, but builds, configures and shows a separate
     * JalnotroSpinner for the given context and returns it; the receiver itself is not shown.
     */
    public JalnotroSpinner show(@NonNull Context context,
                               @NonNull String title,
                               @NonNull String message) {
        JalnotroSpinner spinner = new JalnotroSpinner(context);
        spinner.setTitle(title)
                .setMessage(message)
                .setColoredCircle(R.color.mnBlue)
                .setCancelable(false)
                .show();
        return spinner;
    }
}
