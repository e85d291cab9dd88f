/*
 * Binds the settings screen layout, rooted at a LinearLayout, to typed references for four text
 * views. The inflate overloads build the tree and pass its root to bind, which can also be called
 * on its own with a root inflated elsewhere. bind resolves each text view by id in a fixed order
 * and, at the first one that is absent, throws a NullPointerException that names its resource. On
 * success it returns a holder of final fields that point at those same views for as long as the
 * binding is kept.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView directionText;

  @NonNull
  public final TextView postPerText;

  @NonNull
  public final TextView threadOnText;

  @NonNull
  public final TextView usernameText;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView directionText,
      @NonNull TextView postPerText, @NonNull TextView threadOnText,
      @NonNull TextView usernameText) {
    this.rootView = rootView;
    this.directionText = directionText;
    this.postPerText = postPerText;
    this.threadOnText = threadOnText;
    this.usernameText = usernameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root, not the parent, which keeps
    // the value passed to bind correct. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    missingId: {
      // The order here decides which absent view the error names; with directionText and
      // usernameText both absent, only directionText is reported.
      id = R.id.directionText;
      TextView directionText = rootView.findViewById(id);
      if (directionText == null) {
        break missingId;
      }

      id = R.id.postPerText;
      TextView postPerText = rootView.findViewById(id);
      if (postPerText == null) {
        break missingId;
      }

      id = R.id.threadOnText;
      TextView threadOnText = rootView.findViewById(id);
      if (threadOnText == null) {
        break missingId;
      }

      id = R.id.usernameText;
      TextView usernameText = rootView.findViewById(id);
      if (usernameText == null) {
        break missingId;
      }

      // Builds the binding only once all four lookups have succeeded; a root of any type other
      // than LinearLayout throws ClassCastException here.
      return new ActivitySettingsBinding((LinearLayout) rootView, directionText, postPerText,
          threadOnText, usernameText);
    }
    // Converts the id left in id by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
