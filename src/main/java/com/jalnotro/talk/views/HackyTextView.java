/*
 * TextView that adjusts its selection before each touch is handled.
 */
package com.jalnotro.talk.views;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class HackyTextView extends AppCompatTextView {
    public HackyTextView(Context context) {
        super(context);
    }

    public HackyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Negative start or end means no selection, and the cursor is then placed at the end of
        // spannable text. A non-empty selection is cleared on touch-down by setting the text to
        // null and back, so the new touch starts with no highlighted range. The event is passed on
        // in every case.
        int myStart = getSelectionStart();
        int myEnd = getSelectionEnd();
        if (myStart < 0 || myEnd < 0) {
            if(this.getText() instanceof Spannable){
                Selection.setSelection((Spannable)this.getText(), this.getText().length());
            }
        } else if(myStart != myEnd && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            CharSequence myText = this.getText();
            this.setText(null);
            this.setText(myText);
        }
        return super.dispatchTouchEvent(event);
    }
}
