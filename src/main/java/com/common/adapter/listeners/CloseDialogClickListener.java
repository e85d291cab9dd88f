/*
 * Handles a dialog button by dismissing the dialog it belongs to, using one shared instance for
 * every dialog.
 */
package com.common.adapter.listeners;

import android.content.DialogInterface;

/**
 * "Close" in the not-logged-in dialog: dismisses it.
 */
public class CloseDialogClickListener implements DialogInterface.OnClickListener {
    public static final CloseDialogClickListener INSTANCE = new CloseDialogClickListener();

    /**
     * Private, so callers use INSTANCE.
     */
    private CloseDialogClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
