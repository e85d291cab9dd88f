/*
 * Binds the thread screen layout, whose root is a CoordinatorLayout, to typed references for its
 * content frame, two floating action buttons, app bar, progress indicator, reply label, scrim
 * view, list and toolbar. The inflate overloads build the tree and then call bind, and bind alone
 * can wrap a root that already exists. bind finds each child by id in a fixed order and throws at
 * the first one that is absent, naming it. One field, swipeForNewThreads, is not looked up at all:
 * it is the root itself, so both it and getRoot return the same CoordinatorLayout.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalnotro.talk.R;

public final class ActivityThreadBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Filled from the id content_thread; the field name is derived from that id, so a search for the
   * id in layouts needs the underscore form.
   */
  @NonNull
  public final FrameLayout contentThread;

  @NonNull
  public final FloatingActionButton fabMenu;

  @NonNull
  public final AppBarLayout postParentAppBarLayout;

  @NonNull
  public final CircularProgressView progress;

  @NonNull
  public final FloatingActionButton replyFab;

  @NonNull
  public final TextView replyText;

  /**
   * Typed only as View, so any view class placed under this id is accepted by bind.
   */
  @NonNull
  public final View scrimColorView;

  /**
   * Always the same object as rootView, since bind assigns it from the root instead of searching
   * the children.
   */
  @NonNull
  public final CoordinatorLayout swipeForNewThreads;

  @NonNull
  public final RecyclerView threadRecyclerView;

  @NonNull
  public final Toolbar toolbarForThread;

  private ActivityThreadBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout contentThread, @NonNull FloatingActionButton fabMenu,
      @NonNull AppBarLayout postParentAppBarLayout, @NonNull CircularProgressView progress,
      @NonNull FloatingActionButton replyFab, @NonNull TextView replyText,
      @NonNull View scrimColorView, @NonNull CoordinatorLayout swipeForNewThreads,
      @NonNull RecyclerView threadRecyclerView, @NonNull Toolbar toolbarForThread) {
    this.rootView = rootView;
    this.contentThread = contentThread;
    this.fabMenu = fabMenu;
    this.postParentAppBarLayout = postParentAppBarLayout;
    this.progress = progress;
    this.replyFab = replyFab;
    this.replyText = replyText;
    this.scrimColorView = scrimColorView;
    this.swipeForNewThreads = swipeForNewThreads;
    this.threadRecyclerView = threadRecyclerView;
    this.toolbarForThread = toolbarForThread;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the CoordinatorLayout itself, which bind casts twice.
    // Attaching happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThreadBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    missingId: {
      // Ten fields come from this method, but only nine ids are searched, and they are searched in
      // this order; the first one absent is the only one reported.
      id = R.id.content_thread;
      FrameLayout contentThread = rootView.findViewById(id);
      if (contentThread == null) {
        break missingId;
      }

      id = R.id.fabMenu;
      FloatingActionButton fabMenu = rootView.findViewById(id);
      if (fabMenu == null) {
        break missingId;
      }

      id = R.id.postParentAppBarLayout;
      AppBarLayout postParentAppBarLayout = rootView.findViewById(id);
      if (postParentAppBarLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.replyFab;
      FloatingActionButton replyFab = rootView.findViewById(id);
      if (replyFab == null) {
        break missingId;
      }

      id = R.id.replyText;
      TextView replyText = rootView.findViewById(id);
      if (replyText == null) {
        break missingId;
      }

      id = R.id.scrimColorView;
      View scrimColorView = rootView.findViewById(id);
      // When this check fails, id already holds scrimColorView, so the message names it, and the
      // root cast and the list and toolbar lookups are skipped.
      if (scrimColorView == null) {
        break missingId;
      }

      // The root view carries this id itself, so no lookup is needed and no null check applies.
      // The cast throws ClassCastException if the root is not a CoordinatorLayout, and id is left
      // unchanged here.
      CoordinatorLayout swipeForNewThreads = (CoordinatorLayout) rootView;

      id = R.id.threadRecyclerView;
      RecyclerView threadRecyclerView = rootView.findViewById(id);
      if (threadRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarForThread;
      Toolbar toolbarForThread = rootView.findViewById(id);
      if (toolbarForThread == null) {
        break missingId;
      }

      // Both the root and swipeForNewThreads receive the same cast root, so a caller can use
      // either reference.
      return new ActivityThreadBinding((CoordinatorLayout) rootView, contentThread, fabMenu,
          postParentAppBarLayout, progress, replyFab, replyText, scrimColorView,
          swipeForNewThreads, threadRecyclerView, toolbarForThread);
    }
    // Resolves whichever id was last stored before the break into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
