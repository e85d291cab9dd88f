/*
 * Binds the five child views of the login layout and its CoordinatorLayout root to typed final
 * fields. Both inflate overloads inflate the layout and pass the result to bind. bind looks up
 * each id in turn and either calls the private constructor or throws, naming the first id not
 * found, so every field of a constructed binding is non-null.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final Button googleSignInButton;

  @NonNull
  public final Button joinUs;

  @NonNull
  public final Button login;

  @NonNull
  public final TextView skip;

  /**
   * Only bind calls this constructor, and only after every view has been found.
   */
  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull Button googleSignInButton,
      @NonNull Button joinUs, @NonNull Button login, @NonNull TextView skip) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.googleSignInButton = googleSignInButton;
    this.joinUs = joinUs;
    this.login = login;
    this.skip = skip;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never lets the inflater attach; when
    // attachment is requested it is done by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run content_frame, google_sign_in_button, joinUs, login, skip; the first null among
   * them stops the search and is the one reported.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.google_sign_in_button;
      Button googleSignInButton = rootView.findViewById(id);
      if (googleSignInButton == null) {
        break missingId;
      }

      id = R.id.joinUs;
      Button joinUs = rootView.findViewById(id);
      if (joinUs == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout makes this cast throw ClassCastException instead of
      // the missing-view exception.
      return new ActivityLoginBinding((CoordinatorLayout) rootView, contentFrame,
          googleSignInButton, joinUs, login, skip);
    }
    // id still holds the value from the failed lookup, so its resource name identifies the absent
    // view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
