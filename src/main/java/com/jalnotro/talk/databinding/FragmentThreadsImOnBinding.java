/*
 * Binds a layout whose top view is a SwipeRefreshLayout, also exposed as swipeForNewThreads,
 * together with a CircularProgressView, a TextView and a RecyclerView. inflate builds the tree
 * from R.layout.fragment_threads_im_on and passes it to bind. bind checks the three child ids in
 * order and throws naming the first one not found.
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

public final class FragmentThreadsImOnBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * This is the same object as rootView. The root doubles as this field, so no separate view under
   * this name is looked up.
   */
  @NonNull
  public final SwipeRefreshLayout swipeForNewThreads;

  @NonNull
  public final CircularProgressView threadsImOnCPV;

  @NonNull
  public final TextView threadsImOnPlaceholder;

  @NonNull
  public final RecyclerView threadsImOnRecyclerView;

  private FragmentThreadsImOnBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeForNewThreads,
      @NonNull CircularProgressView threadsImOnCPV, @NonNull TextView threadsImOnPlaceholder,
      @NonNull RecyclerView threadsImOnRecyclerView) {
    this.rootView = rootView;
    this.swipeForNewThreads = swipeForNewThreads;
    this.threadsImOnCPV = threadsImOnCPV;
    this.threadsImOnPlaceholder = threadsImOnPlaceholder;
    this.threadsImOnRecyclerView = threadsImOnRecyclerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThreadsImOnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThreadsImOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so that root is the layout's own top view,
    // which is the view bind casts to SwipeRefreshLayout. Attaching is done by addView afterwards.
    View root = inflater.inflate(R.layout.fragment_threads_im_on, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThreadsImOnBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and fail.
    int id;
    missingId: {
      // The root is cast before any lookup. A root that is not a SwipeRefreshLayout therefore
      // fails at once with ClassCastException, and none of the id checks run.
      SwipeRefreshLayout swipeForNewThreads = (SwipeRefreshLayout) rootView;

      id = R.id.threadsImOnCPV;
      CircularProgressView threadsImOnCPV = rootView.findViewById(id);
      if (threadsImOnCPV == null) {
        break missingId;
      }

      id = R.id.threadsImOnPlaceholder;
      TextView threadsImOnPlaceholder = rootView.findViewById(id);
      if (threadsImOnPlaceholder == null) {
        break missingId;
      }

      id = R.id.threadsImOnRecyclerView;
      RecyclerView threadsImOnRecyclerView = rootView.findViewById(id);
      if (threadsImOnRecyclerView == null) {
        break missingId;
      }

      return new FragmentThreadsImOnBinding((SwipeRefreshLayout) rootView, swipeForNewThreads,
          threadsImOnCPV, threadsImOnPlaceholder, threadsImOnRecyclerView);
    }
    // Example: if only threadsImOnPlaceholder is absent, the CircularProgressView check passes and
    // id is left at R.id.threadsImOnPlaceholder. The message names that id, and the RecyclerView
    // is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
