/*
 * Holds typed references to the views of the fragment_topic layout under a FrameLayout root: three
 * RecyclerViews, an expandable text, a filter EditText, a header LinearLayout and an overlay view.
 * inflate loads the layout and passes its root to bind, which finds the seven children by id and
 * stores them in final fields. A binding can only be built through these static methods, since the
 * constructor is private. If any id is absent, bind throws with that id's resource name instead of
 * returning a partial binding.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class FragmentTopicBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView categoryView;

  @NonNull
  public final TextView favouriteTopicExpandableText;

  @NonNull
  public final RecyclerView favouriteTopicRecycler;

  @NonNull
  public final EditText filterEditText;

  @NonNull
  public final View headerOverlayView;

  @NonNull
  public final LinearLayout mainHeaderContainer;

  @NonNull
  public final RecyclerView topicView;

  private FragmentTopicBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView categoryView, @NonNull TextView favouriteTopicExpandableText,
      @NonNull RecyclerView favouriteTopicRecycler, @NonNull EditText filterEditText,
      @NonNull View headerOverlayView, @NonNull LinearLayout mainHeaderContainer,
      @NonNull RecyclerView topicView) {
    this.rootView = rootView;
    this.categoryView = categoryView;
    this.favouriteTopicExpandableText = favouriteTopicExpandableText;
    this.favouriteTopicRecycler = favouriteTopicRecycler;
    this.filterEditText = filterEditText;
    this.headerOverlayView = headerOverlayView;
    this.mainHeaderContainer = mainHeaderContainer;
    this.topicView = topicView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build matching layout params. Attach stays false because
    // attaching here would make the call return the parent rather than the new root.
    View root = inflater.inflate(R.layout.fragment_topic, parent, false);
    // When attachToParent is true the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw, with id holding the lookup that failed.
    // Checks run in a fixed order, so only the first missing view is named.
    missingId: {
      id = R.id.categoryView;
      RecyclerView categoryView = rootView.findViewById(id);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.favouriteTopicExpandableText;
      TextView favouriteTopicExpandableText = rootView.findViewById(id);
      if (favouriteTopicExpandableText == null) {
        break missingId;
      }

      id = R.id.favouriteTopicRecycler;
      RecyclerView favouriteTopicRecycler = rootView.findViewById(id);
      if (favouriteTopicRecycler == null) {
        break missingId;
      }

      id = R.id.filterEditText;
      EditText filterEditText = rootView.findViewById(id);
      if (filterEditText == null) {
        break missingId;
      }

      id = R.id.headerOverlayView;
      View headerOverlayView = rootView.findViewById(id);
      if (headerOverlayView == null) {
        break missingId;
      }

      id = R.id.mainHeaderContainer;
      LinearLayout mainHeaderContainer = rootView.findViewById(id);
      if (mainHeaderContainer == null) {
        break missingId;
      }

      id = R.id.topicView;
      RecyclerView topicView = rootView.findViewById(id);
      if (topicView == null) {
        break missingId;
      }

      // Assumes the layout root is a FrameLayout; any other root type makes this cast throw
      // ClassCastException.
      return new FragmentTopicBinding((FrameLayout) rootView, categoryView,
          favouriteTopicExpandableText, favouriteTopicRecycler, filterEditText, headerOverlayView,
          mainHeaderContainer, topicView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
