/*
 * Gives typed access to the fragment_join layout: a LinearLayout root with email and password
 * EditTexts, each paired with a TextInputLayout, and a join button. inflate builds the tree and
 * delegates to bind, which checks five IDs in a fixed order and stops at the first absent one. The
 * fields are public final and set once by the private constructor, so a binding never holds a null
 * view.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnotro.talk.R;

public final class FragmentJoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final Button joinButton;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  /**
   * Reachable only from bind, after every lookup has succeeded.
   */
  private FragmentJoinBinding(@NonNull LinearLayout rootView, @NonNull EditText emailEditText,
      @NonNull TextInputLayout emailInputLayout, @NonNull Button joinButton,
      @NonNull EditText passwordEditText, @NonNull TextInputLayout passwordInputLayout) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.joinButton = joinButton;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is left to the addView step, so it
    // happens once and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Checks run in this order: email field, email layout, join button, password field, password
      // layout. If both the email field and the join button are missing, only the email field is
      // reported.
      id = R.id.emailEditText;
      EditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = rootView.findViewById(id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.joinButton;
      Button joinButton = rootView.findViewById(id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = rootView.findViewById(id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      return new FragmentJoinBinding((LinearLayout) rootView, emailEditText, emailInputLayout,
          joinButton, passwordEditText, passwordInputLayout);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
