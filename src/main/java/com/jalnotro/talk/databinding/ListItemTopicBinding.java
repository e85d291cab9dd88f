/*
 * Binds the list_item_topic layout, a LinearLayout row with a favourite button and a section text.
 * inflate builds the row and passes it to bind. bind checks the button first and then the text,
 * and throws naming the first one not found; otherwise it keeps both in final fields beside the
 * root.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ListItemTopicBinding implements ViewBinding {

  @NonNull public final Button favouriteTopicButton;

  @NonNull public final TextView sectionTextView;

  @NonNull private final LinearLayout rootView;

  private ListItemTopicBinding(@NonNull LinearLayout rootView,
      @NonNull Button favouriteTopicButton, @NonNull TextView sectionTextView) {
    this.rootView = rootView;
    this.favouriteTopicButton = favouriteTopicButton;
    this.sectionTextView = sectionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A true flag attaches by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTopicBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.favouriteTopicButton;
      Button favouriteTopicButton = rootView.findViewById(id);
      if (favouriteTopicButton == null) {
        break missingId;
      }

      id = R.id.sectionTextView;
      TextView sectionTextView = rootView.findViewById(id);
      if (sectionTextView == null) {
        break missingId;
      }

      // The root is cast only after both lookups, so a root of another type passes the checks and
      // then fails with ClassCastException.
      return new ListItemTopicBinding((LinearLayout) rootView, favouriteTopicButton,
          sectionTextView);
    }
    // If only sectionTextView is missing, the second break leaves id as R.id.sectionTextView and
    // the message names id/sectionTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
