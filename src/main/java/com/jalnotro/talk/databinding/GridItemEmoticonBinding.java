/*
 * Wraps the grid_item_emoticon layout, a LinearLayout holding one ImageView, so callers can reach
 * the image without their own lookups. inflate builds the view tree, and bind finds the image by
 * id or throws naming that id.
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

public final class GridItemEmoticonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emoticonImages;

  private GridItemEmoticonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView emoticonImages) {
    this.rootView = rootView;
    this.emoticonImages = emoticonImages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemEmoticonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemEmoticonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_item_emoticon, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemEmoticonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.emoticonImages;
      ImageView emoticonImages = rootView.findViewById(id);
      if (emoticonImages == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new GridItemEmoticonBinding((LinearLayout) rootView, emoticonImages);
    }
    // Reached only through the break above, when the image id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
