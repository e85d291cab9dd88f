/*
 * Binds the toast layout, rooted at a LinearLayout, to its text view and to a container that is
 * the root itself. The inflate overloads build the tree and then call bind, which finds the text
 * by id and throws naming it if it is absent. toastContainer is not searched, so it and getRoot
 * always return the same LinearLayout.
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

public final class CustomToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customToastText;

  /**
   * Same object as rootView, since bind takes it from the root rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout toastContainer;

  private CustomToastBinding(@NonNull LinearLayout rootView, @NonNull TextView customToastText,
      @NonNull LinearLayout toastContainer) {
    this.rootView = rootView;
    this.customToastText = customToastText;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the LinearLayout itself, which bind casts for both the root
    // and toastContainer.
    View root = inflater.inflate(R.layout.custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    missingId: {
      // This is the only id searched; a failure here is the only path to the error below.
      id = R.id.customToastText;
      TextView customToastText = rootView.findViewById(id);
      if (customToastText == null) {
        break missingId;
      }

      // The root carries this id itself, so the cast replaces a lookup, and no null check is
      // needed.
      LinearLayout toastContainer = (LinearLayout) rootView;

      return new CustomToastBinding((LinearLayout) rootView, customToastText, toastContainer);
    }
    // id can only be customToastText here, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
