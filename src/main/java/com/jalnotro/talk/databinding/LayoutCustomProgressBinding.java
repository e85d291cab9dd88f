/*
 * Gives typed access to the layout_custom_progress views under a LinearLayout root: a circular
 * progress spinner, a status text and a success tick image. inflate loads the layout without
 * attaching it, adds it to a parent only when asked, and passes the root to bind. bind looks the
 * three views up by id in order and throws naming the first missing one, so a returned binding
 * never holds a null field.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.jalnotro.talk.R;

public final class LayoutCustomProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularProgressView loadingView;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final ImageView successTick;

  private LayoutCustomProgressBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressView loadingView, @NonNull TextView progressTextView,
      @NonNull ImageView successTick) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.progressTextView = progressTextView;
    this.successTick = successTick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, which leaves the root detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes the call return the layout root rather than the parent.
    View root = inflater.inflate(R.layout.layout_custom_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks to the throw below; the return runs only when all three views exist.
    missingId: {
      id = R.id.loadingView;
      CircularProgressView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      TextView progressTextView = rootView.findViewById(id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.successTick;
      ImageView successTick = rootView.findViewById(id);
      if (successTick == null) {
        break missingId;
      }

      // The root is assumed to be a LinearLayout; any other root type throws ClassCastException.
      return new LayoutCustomProgressBinding((LinearLayout) rootView, loadingView, progressTextView,
          successTick);
    }
    // Converts the id left by the failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
