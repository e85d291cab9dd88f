/*
 * Inflates or binds the list_item_category layout and exposes its root LinearLayout plus one
 * required TextView. Both inflate overloads end in bind. bind looks the text view up under the
 * root and refuses to build the binding when it is absent.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ListItemCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionTextView;

  private ListItemCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sectionTextView) {
    this.rootView = rootView;
    this.sectionTextView = sectionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater derive layout params from it
    // without adding the view. When attachToParent is true, the parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.list_item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.sectionTextView;
      // findViewById searches the root and its descendants; a view with this ID but of another
      // class fails the implicit cast instead of returning null.
      TextView sectionTextView = rootView.findViewById(id);
      if (sectionTextView == null) {
        break missingId;
      }

      return new ListItemCategoryBinding((LinearLayout) rootView, sectionTextView);
    }
    // This is reached only after the lookup returned null. getResourceName turns the numeric ID
    // into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
