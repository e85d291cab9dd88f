/*
 * Fills the six @BindView fields of TopicThreadsActivity with views found in a source view, and
 * clears them again in unbind. The one-argument constructor searches the window's decor view. A
 * missing view, or a view of the wrong class, makes the find calls fail with the field name in the
 * error. unbind works once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.jalnotro.talk.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalnotro.talk.R;

public class TopicThreadsActivity_ViewBinding implements Unbinder {
    private TopicThreadsActivity target;

    @UiThread
    public TopicThreadsActivity_ViewBinding(TopicThreadsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicThreadsActivity_ViewBinding(TopicThreadsActivity target, View source) {
        this.target = target;

        // The quoted field names only appear in error messages when a view is missing or has the
        // wrong type.
        target.mFabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'mFabMenu'", FloatingActionButton.class);
        target.mReplyFab = Utils.findRequiredViewAsType(source, R.id.replyFab, "field 'mReplyFab'", FloatingActionButton.class);
        target.mNewThreadText = Utils.findRequiredViewAsType(source, R.id.replyText, "field 'mNewThreadText'", TextView.class);
        // The scrim is kept as a plain View, so no class check is made.
        target.mScrimView = Utils.findRequiredView(source, R.id.scrimColorView, "field 'mScrimView'");
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", LinearLayout.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicThreadsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first is what lets a repeated unbind be detected.
            this.target = null;
            target.mFabMenu = null;
            target.mReplyFab = null;
            target.mNewThreadText = null;
            target.mScrimView = null;
            target.adContainer = null;
            target.adView = null;
        }
    }
}
