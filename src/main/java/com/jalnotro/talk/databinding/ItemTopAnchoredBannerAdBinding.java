/*
 * Wraps the item_top_anchored_banner_ad layout, whose LinearLayout root serves as the ad
 * container, with a FrameLayout child for the ad view itself. bind finds that child by id and
 * fails with its resource name if it is missing.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ItemTopAnchoredBannerAdBinding implements ViewBinding {
  /**
   * The same object as adContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final FrameLayout adView;

  private ItemTopAnchoredBannerAdBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adContainer, @NonNull FrameLayout adView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adView = adView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopAnchoredBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopAnchoredBannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is this layout's root; the parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.item_top_anchored_banner_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopAnchoredBannerAdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The container is the root, taken by cast before id is first assigned. A root that is not a
      // LinearLayout throws ClassCastException rather than the missing-view error.
      LinearLayout adContainer = (LinearLayout) rootView;

      id = R.id.adView;
      FrameLayout adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      return new ItemTopAnchoredBannerAdBinding((LinearLayout) rootView, adContainer, adView);
    }
    // id here always refers to adView, the only lookup that can break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
