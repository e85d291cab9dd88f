/*
 * Wraps the enlarge_image_dialog layout, a LinearLayout root around a single ImageView. The
 * inflate overloads create the tree and delegate to bind, which finds the image by ID and builds
 * the instance only when it exists.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class EnlargeImageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView largeImagePost;

  private EnlargeImageDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView largeImagePost) {
    this.rootView = rootView;
    this.largeImagePost = largeImagePost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnlargeImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnlargeImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attachment is controlled by attachToParent alone; passing
    // true with a null parent ends in NullPointerException from addView.
    View root = inflater.inflate(R.layout.enlarge_image_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnlargeImageDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // This is the only lookup that can break out, so a missing-view error from this method names
      // largeImagePost.
      id = R.id.largeImagePost;
      ImageView largeImagePost = rootView.findViewById(id);
      if (largeImagePost == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new EnlargeImageDialogBinding((LinearLayout) rootView, largeImagePost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
