/*
 * Binds the year_picker_layout: a LinearLayout root with a NumberPicker and cancel and OK buttons.
 * inflate creates the tree and hands it to bind, which looks up cancelButton, numberPicker and
 * okButton in that order. bind builds the binding only when all three exist. Neither the picker's
 * range nor the buttons' handlers are set here; the caller works through the public fields.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class YearPickerLayoutBinding implements ViewBinding {

  @NonNull public final Button cancelButton;

  @NonNull public final NumberPicker numberPicker;

  @NonNull public final Button okButton;

  @NonNull private final LinearLayout rootView;

  private YearPickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull NumberPicker numberPicker,
      @NonNull Button okButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.numberPicker = numberPicker;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YearPickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YearPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The parent, if any, gives layout parameters, and
    // attaching is done by hand when the flag is true.
    View root = inflater.inflate(R.layout.year_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YearPickerLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.numberPicker;
      NumberPicker numberPicker = rootView.findViewById(id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      // The root is cast after all three lookups, so a root of another type fails only here.
      return new YearPickerLayoutBinding((LinearLayout) rootView, cancelButton, numberPicker,
          okButton);
    }
    // If both buttons exist but the picker does not, the break at the second check leaves id as
    // R.id.numberPicker and the message names id/numberPicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
