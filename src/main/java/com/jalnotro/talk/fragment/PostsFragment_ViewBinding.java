/*
 * Connects the views of a PostsFragment layout to the fragment's fields through the ButterKnife
 * Unbinder contract. The constructor looks up each field's view by id in the given source view and
 * assigns it to the target. findRequiredViewAsType also checks the view's class, and the
 * description string names the field in the error raised when a view is missing or of another
 * type. unbind reverses this by dropping the target reference and clearing every field the
 * constructor set, so the fragment no longer holds the views. The constructor is marked for the UI
 * thread, and unbind works once per binding.
 */
package com.jalnotro.talk.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalnotro.talk.R;

public class PostsFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks a binding already cleared.
   */
  private PostsFragment target;

  @UiThread
  public PostsFragment_ViewBinding(PostsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.postsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbarForPosts, "field 'mToolbar'", Toolbar.class);
    target.mThreadText = Utils.findRequiredViewAsType(source, R.id.threadText, "field 'mThreadText'", TextView.class);
    target.mFlipTextView = Utils.findRequiredViewAsType(source, R.id.flipText, "field 'mFlipTextView'", TextView.class);
    target.mShareTextView = Utils.findRequiredViewAsType(source, R.id.shareText, "field 'mShareTextView'", TextView.class);
    target.mReplyTextView = Utils.findRequiredViewAsType(source, R.id.replyText, "field 'mReplyTextView'", TextView.class);
    target.mPostErrorMessage = Utils.findRequiredViewAsType(source, R.id.postErrorMessage, "field 'mPostErrorMessage'", TextView.class);
    // Looked up without a type check, so any view class with this id is accepted; postTriangle
    // below is bound the same way.
    target.mBackgroundView = Utils.findRequiredView(source, R.id.scrimColorView, "field 'mBackgroundView'");
    target.mFabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'mFabMenu'", FloatingActionButton.class);
    target.mFlipFab = Utils.findRequiredViewAsType(source, R.id.flipFab, "field 'mFlipFab'", FloatingActionButton.class);
    target.mShareFab = Utils.findRequiredViewAsType(source, R.id.shareFab, "field 'mShareFab'", FloatingActionButton.class);
    target.mReplyFab = Utils.findRequiredViewAsType(source, R.id.replyFab, "field 'mReplyFab'", FloatingActionButton.class);
    target.postAppBarLayout = Utils.findRequiredViewAsType(source, R.id.postParentAppBarLayout, "field 'postAppBarLayout'", AppBarLayout.class);
    target.postCollapseToolbarLayout = Utils.findRequiredViewAsType(source, R.id.postCollapseToolbar, "field 'postCollapseToolbarLayout'", CollapsingToolbarLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainImageContainer, "field 'mainContainer'", ViewGroup.class);
    target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.postProgress, "field 'circularProgressView'", CircularProgressView.class);
    target.mBackToTop = Utils.findRequiredViewAsType(source, R.id.backToTopButton, "field 'mBackToTop'", FloatingActionButton.class);
    target.recyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.recyclerViewLayout, "field 'recyclerViewLayout'", LinearLayout.class);
    target.opBackground = Utils.findRequiredViewAsType(source, R.id.opBackground, "field 'opBackground'", LinearLayout.class);
    target.postTriangle = Utils.findRequiredView(source, R.id.postTriangle, "field 'postTriangle'");
    target.mShowPreviousPosts = Utils.findRequiredViewAsType(source, R.id.showPreviousPosts, "field 'mShowPreviousPosts'", TextView.class);
    // The ad container and its frame are required as well, so a layout lacking either id makes
    // binding fail.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", LinearLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", FrameLayout.class);
  }

  /**
   * CallSuper obliges any subclass that overrides unbind to call this version, so these fields
   * still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before clearing, so a second unbind
    // finds null and throws instead of clearing twice.
    PostsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view reference is released so the fragment does not keep its old view tree after
    // unbind; the order matches the binding order in the constructor.
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mThreadText = null;
    target.mFlipTextView = null;
    target.mShareTextView = null;
    target.mReplyTextView = null;
    target.mPostErrorMessage = null;
    target.mBackgroundView = null;
    target.mFabMenu = null;
    target.mFlipFab = null;
    target.mShareFab = null;
    target.mReplyFab = null;
    target.postAppBarLayout = null;
    target.postCollapseToolbarLayout = null;
    target.mainContainer = null;
    target.circularProgressView = null;
    target.mBackToTop = null;
    target.recyclerViewLayout = null;
    target.opBackground = null;
    target.postTriangle = null;
    target.mShowPreviousPosts = null;
    target.adContainer = null;
    target.adView = null;
  }
}
