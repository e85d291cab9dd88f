/*
 * Wraps the white_line_horizontal layout, which needs no child views. inflate builds the layout,
 * and bind only checks the root and casts it. The binding hands the LinearLayout back through
 * getRoot.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class WhiteLineHorizontalBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  private WhiteLineHorizontalBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhiteLineHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhiteLineHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.white_line_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhiteLineHorizontalBinding bind(@NonNull View rootView) {
    // With no children to look up, there is no id to report, so a null root is named directly in
    // the exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException.
    return new WhiteLineHorizontalBinding((LinearLayout) rootView);
  }
}
