package com.jalnotro.talk.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the compose screens: keeps the emoticon container (getEmoView) in emoContainer and
 * raises onShowKeyboard / onHideKeyboard when the soft keyboard shows or hides.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The keyboard counts as shown when the content is this many dp shorter than the window. */
    private static final int KEYBOARD_MIN_HEIGHT_DP = 150;

    public View emoContainer;

    private View mContentView;
    private boolean mKeyboardShown = false;

    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = () -> {
        int heightDiff = mContentView.getRootView().getHeight() - mContentView.getHeight();
        boolean shown = heightDiff > KEYBOARD_MIN_HEIGHT_DP * getResources().getDisplayMetrics().density;
        if (shown != mKeyboardShown) {
            mKeyboardShown = shown;
            if (shown) {
                onShowKeyboard();
            } else {
                onHideKeyboard();
            }
        }
    };

    public abstract View getEmoView();

    public void onShowKeyboard() {
    }

    public void onHideKeyboard() {
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        emoContainer = getEmoView();
        if (mContentView == null) {
            mContentView = findViewById(android.R.id.content);
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    @Override
    public void onDestroy() {
        if (mContentView != null) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        super.onDestroy();
    }
}
