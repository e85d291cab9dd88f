/*
 * Exposes the DismissibleImageView of the pager_image_item layout together with its LinearLayout
 * root. inflate builds the tree, adds it to a parent by hand when asked, and passes the root to
 * bind. bind looks up imagePost and throws with its resource name when it is missing.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dmallcott.dismissibleimageview.DismissibleImageView;
import com.jalnotro.talk.R;

public final class PagerImageItemBinding implements ViewBinding {

  @NonNull public final DismissibleImageView imagePost;

  @NonNull private final LinearLayout rootView;

  private PagerImageItemBinding(@NonNull LinearLayout rootView,
      @NonNull DismissibleImageView imagePost) {
    this.rootView = rootView;
    this.imagePost = imagePost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.pager_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerImageItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.imagePost;
      DismissibleImageView imagePost = rootView.findViewById(id);
      if (imagePost == null) {
        break missingId;
      }

      // The root is cast after the lookup, so a root of another type fails here with
      // ClassCastException.
      return new PagerImageItemBinding((LinearLayout) rootView, imagePost);
    }
    // Reached only by the break, so id is always R.id.imagePost here and the message ends with
    // id/imagePost.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
