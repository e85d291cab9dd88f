/*
 * Holds typed references to the views of the dialog_response_error_layout layout: a
 * ConstraintLayout root with a cancel button, two guidelines, a title and a message. Either
 * inflate overload builds the view tree and passes it to bind. bind looks up each child by ID and
 * throws as soon as one is absent, and it can also be called directly on a tree inflated
 * elsewhere. The root is private and reached through getRoot, while the children are public final
 * fields set once by the constructor.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class DialogResponseErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Guideline guidelineV1;

  @NonNull
  public final Guideline guidelineV2;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already found every argument before
   * calling it.
   */
  private DialogResponseErrorLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancel, @NonNull Guideline guidelineV1, @NonNull Guideline guidelineV2,
      @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.guidelineV1 = guidelineV1;
    this.guidelineV2 = guidelineV2;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResponseErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResponseErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the root itself; the parent is still given so
    // the root's layout params are built for it. Attaching is done next by addView, and only when
    // asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_response_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResponseErrorLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.guideline_v_1;
      Guideline guidelineV1 = rootView.findViewById(id);
      if (guidelineV1 == null) {
        break missingId;
      }

      id = R.id.guideline_v_2;
      Guideline guidelineV2 = rootView.findViewById(id);
      if (guidelineV2 == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a ConstraintLayout, for
      // example when bind is given a child instead of the layout's root.
      return new DialogResponseErrorLayoutBinding((ConstraintLayout) rootView, cancel, guidelineV1,
          guidelineV2, message, title);
    }
    // id still holds the ID set just before the failing lookup, so if only message is missing, the
    // name reported is that of R.id.message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
