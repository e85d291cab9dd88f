/*
 * Binds the rating dialog layout, whose root is a LinearLayout, to typed references for its two
 * buttons and two text views, so callers need no lookups of their own. Either inflate overload
 * builds the view tree and then hands its root to bind, and callers that already hold an inflated
 * root can call bind directly. bind looks up each required view by id in a fixed order and stops
 * at the first one that is absent, throwing with that view's resource name. Otherwise it returns a
 * holder whose final fields keep pointing at the same view objects.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ActivityRateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button rateBtnFirst;

  @NonNull
  public final Button rateBtnSecond;

  @NonNull
  public final TextView rateHeaderText;

  @NonNull
  public final TextView rateMainText;

  private ActivityRateDialogBinding(@NonNull LinearLayout rootView, @NonNull Button rateBtnFirst,
      @NonNull Button rateBtnSecond, @NonNull TextView rateHeaderText,
      @NonNull TextView rateMainText) {
    this.rootView = rootView;
    this.rateBtnFirst = rateBtnFirst;
    this.rateBtnSecond = rateBtnSecond;
    this.rateHeaderText = rateHeaderText;
    this.rateMainText = rateMainText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than the parent, which
    // bind needs. The parent, when given, still supplies layout params, and it must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRateDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.rateBtnFirst;
      Button rateBtnFirst = rootView.findViewById(id);
      if (rateBtnFirst == null) {
        break missingId;
      }

      id = R.id.rateBtnSecond;
      Button rateBtnSecond = rootView.findViewById(id);
      if (rateBtnSecond == null) {
        break missingId;
      }

      id = R.id.rateHeaderText;
      TextView rateHeaderText = rootView.findViewById(id);
      if (rateHeaderText == null) {
        break missingId;
      }

      id = R.id.rateMainText;
      TextView rateMainText = rootView.findViewById(id);
      if (rateMainText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException rather than with the missing-view message.
      return new ActivityRateDialogBinding((LinearLayout) rootView, rateBtnFirst, rateBtnSecond,
          rateHeaderText, rateMainText);
    }
    // id still holds the last id assigned before the break. For example, if rateBtnSecond is
    // absent, the message names rateBtnSecond, and the two text views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
