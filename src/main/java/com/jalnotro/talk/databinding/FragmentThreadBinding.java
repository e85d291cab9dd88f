/*
 * Binds the thread list layout, whose top view is a SwipeRefreshLayout, and exposes that root a
 * second time as swipeForNewThreads alongside a FrameLayout and a RecyclerView. inflate builds the
 * tree from R.layout.fragment_thread and passes it to bind. bind looks up content_thread and
 * threadRecyclerView by id and throws naming whichever is missing first.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class FragmentThreadBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FrameLayout contentThread;

  /**
   * This holds the same object as rootView, because both are set from the view given to bind.
   */
  @NonNull
  public final SwipeRefreshLayout swipeForNewThreads;

  @NonNull
  public final RecyclerView threadRecyclerView;

  private FragmentThreadBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FrameLayout contentThread, @NonNull SwipeRefreshLayout swipeForNewThreads,
      @NonNull RecyclerView threadRecyclerView) {
    this.rootView = rootView;
    this.contentThread = contentThread;
    this.swipeForNewThreads = swipeForNewThreads;
    this.threadRecyclerView = threadRecyclerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the SwipeRefreshLayout itself, which is what bind casts. With
    // true, the parent would be returned instead.
    View root = inflater.inflate(R.layout.fragment_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThreadBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and fail.
    int id;
    missingId: {
      id = R.id.content_thread;
      FrameLayout contentThread = rootView.findViewById(id);
      if (contentThread == null) {
        break missingId;
      }

      // No lookup is done for this view, because the root itself is used. As a result no id is
      // assigned here, and a missing-view failure can never name it. A root of another class
      // throws ClassCastException here, after content_thread has already been found.
      SwipeRefreshLayout swipeForNewThreads = (SwipeRefreshLayout) rootView;

      id = R.id.threadRecyclerView;
      RecyclerView threadRecyclerView = rootView.findViewById(id);
      if (threadRecyclerView == null) {
        break missingId;
      }

      return new FragmentThreadBinding((SwipeRefreshLayout) rootView, contentThread,
          swipeForNewThreads, threadRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
