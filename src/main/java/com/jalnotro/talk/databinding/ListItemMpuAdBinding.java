/*
 * Binds the list_item_mpu_ad layout, exposing two RelativeLayout children found by ID and the root
 * LinearLayout under two names. bind checks adMPUContainer before ad_mpu_view, so when both are
 * missing only adMPUContainer is named in the exception.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ListItemMpuAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout adMPUContainer;

  @NonNull
  public final RelativeLayout adMpuView;

  @NonNull
  public final LinearLayout parentLayout;

  private ListItemMpuAdBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout adMPUContainer, @NonNull RelativeLayout adMpuView,
      @NonNull LinearLayout parentLayout) {
    this.rootView = rootView;
    this.adMPUContainer = adMPUContainer;
    this.adMpuView = adMpuView;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMpuAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMpuAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params. Attachment is done by
    // hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_mpu_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMpuAdBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.adMPUContainer;
      RelativeLayout adMPUContainer = rootView.findViewById(id);
      if (adMPUContainer == null) {
        break missingId;
      }

      // The XML ID ad_mpu_view maps to the field adMpuView, so renaming one does not rename the
      // other.
      id = R.id.ad_mpu_view;
      RelativeLayout adMpuView = rootView.findViewById(id);
      if (adMpuView == null) {
        break missingId;
      }

      // parentLayout is the root itself, not a lookup. It can never be missing and is the same
      // object getRoot returns.
      LinearLayout parentLayout = (LinearLayout) rootView;

      return new ListItemMpuAdBinding((LinearLayout) rootView, adMPUContainer, adMpuView,
          parentLayout);
    }
    // id still holds the ID of the failed lookup, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
