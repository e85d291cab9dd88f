/*
 * Binds the search screen layout to typed references for its app bar, progress indicator, results
 * list, search-term label and toolbar, with a LinearLayout as root. The inflate overloads create
 * the view tree and pass its root to bind, and bind can also wrap a root inflated elsewhere. bind
 * finds each child by id in declaration order and stops at the first one that is absent, reporting
 * its resource name in a NullPointerException. A successful bind yields an object whose fields are
 * final, so every later access reaches the same view instances.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.appbar.AppBarLayout;
import com.jalnotro.talk.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout searchParentAppBarLayout;

  /**
   * CircularProgressView comes from a separate library, so the layout must use that exact class
   * for this id, or the assignment in bind fails.
   */
  @NonNull
  public final CircularProgressView searchProgress;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final TextView searchTermTextView;

  @NonNull
  public final Toolbar toolbarForSearch;

  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout searchParentAppBarLayout, @NonNull CircularProgressView searchProgress,
      @NonNull RecyclerView searchRecyclerView, @NonNull TextView searchTermTextView,
      @NonNull Toolbar toolbarForSearch) {
    this.rootView = rootView;
    this.searchParentAppBarLayout = searchParentAppBarLayout;
    this.searchProgress = searchProgress;
    this.searchRecyclerView = searchRecyclerView;
    this.searchTermTextView = searchTermTextView;
    this.toolbarForSearch = toolbarForSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that the inflater returns the layout root itself, which bind casts.
    // Attaching is done by the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent, only the first of them, here
      // the app bar, is reported.
      id = R.id.searchParentAppBarLayout;
      AppBarLayout searchParentAppBarLayout = rootView.findViewById(id);
      if (searchParentAppBarLayout == null) {
        break missingId;
      }

      id = R.id.searchProgress;
      CircularProgressView searchProgress = rootView.findViewById(id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = rootView.findViewById(id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchTermTextView;
      TextView searchTermTextView = rootView.findViewById(id);
      if (searchTermTextView == null) {
        break missingId;
      }

      id = R.id.toolbarForSearch;
      // This Toolbar is the AndroidX class, so a platform Toolbar placed under this id would not
      // match the type.
      Toolbar toolbarForSearch = rootView.findViewById(id);
      if (toolbarForSearch == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null; the root must be a LinearLayout for
      // the cast to succeed.
      return new ActivitySearchBinding((LinearLayout) rootView, searchParentAppBarLayout,
          searchProgress, searchRecyclerView, searchTermTextView, toolbarForSearch);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
