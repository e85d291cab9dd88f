/*
 * Binds the new-thread screen's views into NewThreadActivity's fields and clears them again. A
 * binding is built against the activity, by default searching its window's decor view. The
 * constructor looks up every required view by id, checks its type and assigns it to the matching
 * field. unbind later nulls the same fields and drops the target, so it must run at most once per
 * binding and only after construction.
 */
package com.jalnotro.talk.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnotro.talk.R;

public class NewThreadActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private NewThreadActivity target;

    /**
     * Uses the activity's decor view as the search root, so every id must be found somewhere in
     * the activity's whole window hierarchy.
     */
    @UiThread
    public NewThreadActivity_ViewBinding(NewThreadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lets a caller pass another root view; all 23 lookups run against source, so a layout lacking
     * any of these ids fails the whole binding.
     */
    @UiThread
    public NewThreadActivity_ViewBinding(NewThreadActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class, and the
        // quoted string names the field in that error. Lookups run in order, so an earlier failure
        // leaves the later fields unset.
        target.topicSelector = Utils.findRequiredViewAsType(source, R.id.topicTextView, "field 'topicSelector'", TextView.class);
        target.topicLayout = Utils.findRequiredViewAsType(source, R.id.topicLayout, "field 'topicLayout'", LinearLayout.class);
        target.topicSelectorButton = Utils.findRequiredViewAsType(source, R.id.selectTopic, "field 'topicSelectorButton'", ImageButton.class);
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'mParentLayout'", LinearLayout.class);
        target.mThreadTitle = Utils.findRequiredViewAsType(source, R.id.threadTitle, "field 'mThreadTitle'", EditText.class);
        target.mUsernameEditText = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUsernameEditText'", EditText.class);
        target.mThreadMessage = Utils.findRequiredViewAsType(source, R.id.threadMessage, "field 'mThreadMessage'", EditText.class);
        target.mAddThread = Utils.findRequiredViewAsType(source, R.id.addThread, "field 'mAddThread'", Button.class);
        target.mBoldButton = Utils.findRequiredViewAsType(source, R.id.formatBold, "field 'mBoldButton'", Button.class);
        target.mItalicButton = Utils.findRequiredViewAsType(source, R.id.formatItalic, "field 'mItalicButton'", Button.class);
        target.mUnderlineButton = Utils.findRequiredViewAsType(source, R.id.formatUnderline, "field 'mUnderlineButton'", Button.class);
        target.mStrikeButton = Utils.findRequiredViewAsType(source, R.id.formatStrike, "field 'mStrikeButton'", Button.class);
        target.italicLayout = Utils.findRequiredViewAsType(source, R.id.italicLayout, "field 'italicLayout'", LinearLayout.class);
        target.boldLayout = Utils.findRequiredViewAsType(source, R.id.boldLayout, "field 'boldLayout'", LinearLayout.class);
        target.underlineLayout = Utils.findRequiredViewAsType(source, R.id.underlineLayout, "field 'underlineLayout'", LinearLayout.class);
        target.strikeLayout = Utils.findRequiredViewAsType(source, R.id.strikeLayout, "field 'strikeLayout'", LinearLayout.class);
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
        target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
        target.emoLayout = Utils.findRequiredViewAsType(source, R.id.emoLayout, "field 'emoLayout'", LinearLayout.class);
        target.parentScrollView = Utils.findRequiredViewAsType(source, R.id.parentScroll, "field 'parentScrollView'", ScrollView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.threadToolbar, "field 'mToolbar'", Toolbar.class);
        target.formatButtons = Utils.findRequiredViewAsType(source, R.id.formatButtons, "field 'formatButtons'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewThreadActivity target = this.target;
        // Clearing target below makes this check fail on any repeat call, so unbinding twice
        // raises an error instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is dropped before the fields are nulled, so the binding itself holds no reference
        // to the activity afterwards.
        this.target = null;

        // Every field set in the constructor is nulled here; a field added to one list must be
        // added to the other, or the activity keeps that view after unbind.
        target.topicSelector = null;
        target.topicLayout = null;
        target.topicSelectorButton = null;
        target.mParentLayout = null;
        target.mThreadTitle = null;
        target.mUsernameEditText = null;
        target.mThreadMessage = null;
        target.mAddThread = null;
        target.mBoldButton = null;
        target.mItalicButton = null;
        target.mUnderlineButton = null;
        target.mStrikeButton = null;
        target.italicLayout = null;
        target.boldLayout = null;
        target.underlineLayout = null;
        target.strikeLayout = null;
        target.imageView1 = null;
        target.imageView2 = null;
        target.imageView3 = null;
        target.emoLayout = null;
        target.parentScrollView = null;
        target.mToolbar = null;
        target.formatButtons = null;
    }
}
