// Stand-in for AwesomeDialog's AwesomeProgressDialog
// (com.awesomedialog.blennersilva.awesomedialoglibrary), which no registry here serves: a dialog
// with a title, a message and a progress circle in the given colour, its views built in code.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class AwesomeProgressDialog {

    private final Context context;
    private final Dialog dialog;
    private final TextView title;
    private final TextView message;
    private final ProgressBar progressCircle;

    public AwesomeProgressDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);

        progressCircle = new ProgressBar(context);
        progressCircle.setIndeterminate(true);
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);

        layout.addView(progressCircle);
        layout.addView(title);
        layout.addView(message);
        dialog.setContentView(layout);
    }

    public AwesomeProgressDialog setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public AwesomeProgressDialog setMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    /** Tints the progress circle with a colour resource. */
    public AwesomeProgressDialog setColoredCircle(int colorResId) {
        progressCircle.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, colorResId)));
        return this;
    }

    public AwesomeProgressDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    /** Closes the dialog. */
    public void hide() {
        dialog.dismiss();
    }
}
