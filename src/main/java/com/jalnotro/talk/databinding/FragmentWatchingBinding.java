/*
 * Binds the fragment_watching layout, whose root is a SwipeRefreshLayout, to typed fields for an
 * empty-state text, a thread RecyclerView and a circular progress view. inflate loads the layout,
 * and bind looks the children up by id. If a child is missing, bind throws with the resource name
 * of the first id it could not find.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.jalnotro.talk.R;

public final class FragmentWatchingBinding implements ViewBinding {
  /**
   * Same object as swipeForNewThreads, since bind assigns the root view to both.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView noWatchedThreads;

  @NonNull
  public final SwipeRefreshLayout swipeForNewThreads;

  @NonNull
  public final RecyclerView watchedThreadRecyclerView;

  @NonNull
  public final CircularProgressView watchingCPV;

  private FragmentWatchingBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView noWatchedThreads, @NonNull SwipeRefreshLayout swipeForNewThreads,
      @NonNull RecyclerView watchedThreadRecyclerView, @NonNull CircularProgressView watchingCPV) {
    this.rootView = rootView;
    this.noWatchedThreads = noWatchedThreads;
    this.swipeForNewThreads = swipeForNewThreads;
    this.watchedThreadRecyclerView = watchedThreadRecyclerView;
    this.watchingCPV = watchingCPV;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView below does the attaching, so the
    // returned view is this layout's root.
    View root = inflater.inflate(R.layout.fragment_watching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break jumps to the throw below, with id naming the view that was not found.
    missingId: {
      id = R.id.noWatchedThreads;
      TextView noWatchedThreads = rootView.findViewById(id);
      if (noWatchedThreads == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so it is cast rather than looked up and id is left
      // unchanged. A wrong root type fails here with ClassCastException, not with the missing-view
      // error.
      SwipeRefreshLayout swipeForNewThreads = (SwipeRefreshLayout) rootView;

      id = R.id.watchedThreadRecyclerView;
      RecyclerView watchedThreadRecyclerView = rootView.findViewById(id);
      if (watchedThreadRecyclerView == null) {
        break missingId;
      }

      id = R.id.watchingCPV;
      CircularProgressView watchingCPV = rootView.findViewById(id);
      if (watchingCPV == null) {
        break missingId;
      }

      return new FragmentWatchingBinding((SwipeRefreshLayout) rootView, noWatchedThreads,
          swipeForNewThreads, watchedThreadRecyclerView, watchingCPV);
    }
    // Builds the readable resource name of the failed id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
