/*
 * Binds the topic screen layout, rooted at a LinearLayout, to a category label and a list of
 * topics. The inflate overloads create the tree and hand its root to bind, which callers may also
 * call directly. bind checks both children by id, label first, and throws naming the first one
 * that is absent, or otherwise returns a holder of final references to the views it found.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ActivityTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final RecyclerView topicsRecyclerView;

  private ActivityTopicBinding(@NonNull LinearLayout rootView, @NonNull TextView categoryText,
      @NonNull RecyclerView topicsRecyclerView) {
    this.rootView = rootView;
    this.categoryText = categoryText;
    this.topicsRecyclerView = topicsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root itself; the optional addView below attaches
    // it and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.categoryText;
      TextView categoryText = rootView.findViewById(id);
      if (categoryText == null) {
        break missingId;
      }

      // Reached only if categoryText was found; with both views absent, the error names
      // categoryText.
      id = R.id.topicsRecyclerView;
      RecyclerView topicsRecyclerView = rootView.findViewById(id);
      if (topicsRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException even though both
      // children were found.
      return new ActivityTopicBinding((LinearLayout) rootView, categoryText, topicsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
