/*
 * Binds the item_topic_disclaimer layout: a ConstraintLayout root, which doubles as the
 * disclaimerContainer field, holding the disclaimer text, an icon and a divider. inflate loads the
 * layout detached and optionally adds it to a parent, then calls bind. bind looks up the three
 * children in order and either returns a full binding or throws naming the first id not found.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ItemTopicDisclaimerBinding implements ViewBinding {
  /**
   * Same instance as disclaimerContainer; both come from the single root view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final ConstraintLayout disclaimerContainer;

  @NonNull
  public final ImageView disclaimerIcon;

  @NonNull
  public final View divider;

  private ItemTopicDisclaimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView disclaimer, @NonNull ConstraintLayout disclaimerContainer,
      @NonNull ImageView disclaimerIcon, @NonNull View divider) {
    this.rootView = rootView;
    this.disclaimer = disclaimer;
    this.disclaimerContainer = disclaimerContainer;
    this.disclaimerIcon = disclaimerIcon;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the new root; the parent, if any, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_topic_disclaimer, parent, false);
    // Calling with attachToParent true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicDisclaimerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the return and lands on the throw, with id holding the lookup that found
    // nothing.
    missingId: {
      id = R.id.disclaimer;
      TextView disclaimer = rootView.findViewById(id);
      if (disclaimer == null) {
        break missingId;
      }

      // Taken by cast, not lookup, so it cannot trigger the missing-view path. id keeps the
      // disclaimer's value until the next lookup.
      ConstraintLayout disclaimerContainer = (ConstraintLayout) rootView;

      id = R.id.disclaimerIcon;
      ImageView disclaimerIcon = rootView.findViewById(id);
      if (disclaimerIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      return new ItemTopicDisclaimerBinding((ConstraintLayout) rootView, disclaimer,
          disclaimerContainer, disclaimerIcon, divider);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
