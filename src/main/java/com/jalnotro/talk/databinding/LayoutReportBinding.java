/*
 * Binds the layout_report layout, a LinearLayout holding a text input and a spam checkbox, to
 * typed fields. inflate loads it detached and optionally adds it to a parent. bind finds both
 * children by id or throws with the name of the first one missing.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class LayoutReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final CheckBox spamCheck;

  private LayoutReportBinding(@NonNull LinearLayout rootView, @NonNull EditText input,
      @NonNull CheckBox spamCheck) {
    this.rootView = rootView;
    this.input = input;
    this.spamCheck = spamCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params. Attaching happens below, so the inflated root is what
    // reaches bind.
    View root = inflater.inflate(R.layout.layout_report, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Leaving this block by break skips the return, and id then names the lookup that returned
    // null. If input is missing, spamCheck is never searched.
    missingId: {
      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.spamCheck;
      CheckBox spamCheck = rootView.findViewById(id);
      if (spamCheck == null) {
        break missingId;
      }

      // Casting requires the layout root to be a LinearLayout.
      return new LayoutReportBinding((LinearLayout) rootView, input, spamCheck);
    }
    // getResourceName gives the readable name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
