/*
 * Exposes the root LinearLayout of list_item_favourite and its required favTextView child, built
 * through inflate or bind. inflate always goes through bind, so every path checks for the text
 * view. A missing text view ends in an exception that names its ID, and no binding is built.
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

public final class ListItemFavouriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView favTextView;

  private ListItemFavouriteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView favTextView) {
    this.rootView = rootView;
    this.favTextView = favTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent with attachToRoot false gives the root layout params taken from the
    // parent without attaching it. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_favourite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFavouriteBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.favTextView;
      // The generic findViewById casts to TextView, so a differently typed view under this ID
      // throws ClassCastException rather than hitting the null branch.
      TextView favTextView = rootView.findViewById(id);
      if (favTextView == null) {
        break missingId;
      }

      return new ListItemFavouriteBinding((LinearLayout) rootView, favTextView);
    }
    // Only the break above leads here; the resource name, not the raw integer, goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
