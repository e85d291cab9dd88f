/*
 * Fills NewPostActivity's fields from its layout: the toolbar, the four formatting buttons with
 * their layouts, the name and message inputs, three image views, the emoji and format-button
 * layouts and the mentions view. unbind sets all of them back to null. The only state is the
 * target activity. It is held from construction until unbind, and after that it is null.
 */
package com.jalnotro.talk.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnotro.talk.R;
import com.jalnotro.talk.views.MentionedUsersDialog;

public class NewPostActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind uses this to detect a second call.
   */
  private NewPostActivity target;

  @UiThread
  public NewPostActivity_ViewBinding(NewPostActivity target) {
    // Uses the decor view as the root, so lookups cover the whole window's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPostActivity_ViewBinding(NewPostActivity target, View source) {
    this.target = target;

    // Every lookup is required; a missing id or a view of the wrong type throws, and the message
    // names the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.postToolbar, "field 'mToolbar'", Toolbar.class);
    // The bold, italic, underline and strike buttons are paired with the four layouts bound
    // further down.
    target.mBoldButton = Utils.findRequiredViewAsType(source, R.id.formatBold, "field 'mBoldButton'", Button.class);
    target.mItalicButton = Utils.findRequiredViewAsType(source, R.id.formatItalic, "field 'mItalicButton'", Button.class);
    target.mUnderlineButton = Utils.findRequiredViewAsType(source, R.id.formatUnderline, "field 'mUnderlineButton'", Button.class);
    target.mStrikeButton = Utils.findRequiredViewAsType(source, R.id.formatStrike, "field 'mStrikeButton'", Button.class);
    target.mAddPost = Utils.findRequiredViewAsType(source, R.id.addNewPost, "field 'mAddPost'", Button.class);
    // The firstPost id must hold an ImageButton, not a plain Button like the others.
    target.mOriginalPost = Utils.findRequiredViewAsType(source, R.id.firstPost, "field 'mOriginalPost'", ImageButton.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUsername'", EditText.class);
    target.mPostMessage = Utils.findRequiredViewAsType(source, R.id.editPost, "field 'mPostMessage'", EditText.class);
    target.italicLayout = Utils.findRequiredViewAsType(source, R.id.italicLayout, "field 'italicLayout'", LinearLayout.class);
    target.boldLayout = Utils.findRequiredViewAsType(source, R.id.boldLayout, "field 'boldLayout'", LinearLayout.class);
    target.underlineLayout = Utils.findRequiredViewAsType(source, R.id.underlineLayout, "field 'underlineLayout'", LinearLayout.class);
    target.strikeLayout = Utils.findRequiredViewAsType(source, R.id.strikeLayout, "field 'strikeLayout'", LinearLayout.class);
    // Three separate ids, one for each image view.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.emoLayout = Utils.findRequiredViewAsType(source, R.id.emoLayout, "field 'emoLayout'", LinearLayout.class);
    target.formatButtons = Utils.findRequiredViewAsType(source, R.id.formatButtons, "field 'formatButtons'", LinearLayout.class);
    // The mentions id must refer to a MentionedUsersDialog placed in the layout as a view, or the
    // type check throws.
    target.mentionedUsersDialog = Utils.findRequiredViewAsType(source, R.id.mentions, "field 'mentionedUsersDialog'", MentionedUsersDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPostActivity target = this.target;
    // Calling unbind twice throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the nineteen fields assigned in the constructor is set to null here, so the activity
    // keeps no view references afterwards; a new binding needs a matching null here.
    target.mToolbar = null;
    target.mBoldButton = null;
    target.mItalicButton = null;
    target.mUnderlineButton = null;
    target.mStrikeButton = null;
    target.mAddPost = null;
    target.mOriginalPost = null;
    target.mUsername = null;
    target.mPostMessage = null;
    target.italicLayout = null;
    target.boldLayout = null;
    target.underlineLayout = null;
    target.strikeLayout = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.emoLayout = null;
    target.formatButtons = null;
    target.mentionedUsersDialog = null;
  }
}
