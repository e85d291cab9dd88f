/*
 * Binds the newsletter layout's LinearLayout root, its RecyclerView and its Toolbar to typed final
 * fields. bind looks up the two ids in order and builds the binding through the private
 * constructor only if both are found; otherwise it throws with the missing id's resource name.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ActivityNewsletterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView newsletterRecycleView;

  @NonNull
  public final Toolbar newsletterToolbar;

  /**
   * Only bind calls this, so both public fields are non-null.
   */
  private ActivityNewsletterBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView newsletterRecycleView, @NonNull Toolbar newsletterToolbar) {
    this.rootView = rootView;
    this.newsletterRecycleView = newsletterRecycleView;
    this.newsletterToolbar = newsletterToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsletterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsletterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the inflater attaching the view; attaching is done
    // below when asked for, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_newsletter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsletterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // newsletterRecycleView is checked before newsletterToolbar, so if both are missing only the
    // RecyclerView's id is reported.
    missingId: {
      id = R.id.newsletterRecycleView;
      RecyclerView newsletterRecycleView = rootView.findViewById(id);
      if (newsletterRecycleView == null) {
        break missingId;
      }

      id = R.id.newsletterToolbar;
      Toolbar newsletterToolbar = rootView.findViewById(id);
      if (newsletterToolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityNewsletterBinding((LinearLayout) rootView, newsletterRecycleView,
          newsletterToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
