/*
 * Binds the popup_op layout, a CardView holding two texts. bind treats the root itself as opPopUp,
 * then finds opText and threadTitle by id in that order, and throws naming the first one absent.
 * inflate builds the tree and forwards its root to bind.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class PopupOpBinding implements ViewBinding {

  /**
   * The same instance as opPopUp, since both come from the rootView passed to bind.
   */
  @NonNull private final CardView rootView;

  @NonNull public final CardView opPopUp;

  @NonNull public final TextView opText;

  @NonNull public final TextView threadTitle;

  private PopupOpBinding(@NonNull CardView rootView, @NonNull CardView opPopUp,
      @NonNull TextView opText, @NonNull TextView threadTitle) {
    this.rootView = rootView;
    this.opPopUp = opPopUp;
    this.opText = opText;
    this.threadTitle = threadTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupOpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupOpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the flag below. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.popup_op, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupOpBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      // The root carries the opPopUp id, so no lookup is made. A root that is not a CardView
      // throws ClassCastException here, before either text is checked.
      CardView opPopUp = (CardView) rootView;

      id = R.id.opText;
      TextView opText = rootView.findViewById(id);
      if (opText == null) {
        break missingId;
      }

      id = R.id.threadTitle;
      TextView threadTitle = rootView.findViewById(id);
      if (threadTitle == null) {
        break missingId;
      }

      return new PopupOpBinding((CardView) rootView, opPopUp, opText, threadTitle);
    }
    // id is set before each lookup, so a missing threadTitle reports id/threadTitle even though
    // opText was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
