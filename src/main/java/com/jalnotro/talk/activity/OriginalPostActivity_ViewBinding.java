/*
 * Binds OriginalPostActivity's four annotated views, the toolbar and three header text views, and
 * clears them again on unbind.
 */
package com.jalnotro.talk.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnotro.talk.R;

public class OriginalPostActivity_ViewBinding implements Unbinder {
    private OriginalPostActivity target;

    @UiThread
    public OriginalPostActivity_ViewBinding(OriginalPostActivity target) {
        // Searches the activity's whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OriginalPostActivity_ViewBinding(OriginalPostActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another class, so this layout
        // must contain all four ids.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbarSinglePost, "field 'mToolbar'", Toolbar.class);
        target.mThreadText = Utils.findRequiredViewAsType(source, R.id.threadText, "field 'mThreadText'", TextView.class);
        target.mThreadTopic = Utils.findRequiredViewAsType(source, R.id.threadTopic, "field 'mThreadTopic'", TextView.class);
        target.mNumPosts = Utils.findRequiredViewAsType(source, R.id.numPosts, "field 'mNumPosts'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OriginalPostActivity target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mThreadText = null;
        target.mThreadTopic = null;
        target.mNumPosts = null;
    }
}
