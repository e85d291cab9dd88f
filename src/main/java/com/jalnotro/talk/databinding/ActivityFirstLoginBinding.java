/*
 * Binds the fourteen child views of the first-login layout, plus its RelativeLayout root, to typed
 * final fields so callers avoid repeated lookups. Both inflate overloads lead into bind, which
 * looks up each view id in a fixed order. If all are found, bind builds the binding through the
 * private constructor; otherwise it throws, naming the first id it could not find. Because
 * construction only happens after every lookup succeeds, each public field is non-null for the
 * life of the binding.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnotro.talk.R;

public final class ActivityFirstLoginBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, kept private and handed out only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView emailErrorMessage;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final AppCompatButton joinButton;

  @NonNull
  public final TextView joinHeaderTV;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final TextView loginTextButton;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView passwordHint;

  @NonNull
  public final TextInputLayout passwordTextInput;

  @NonNull
  public final TextView preloginText;

  @NonNull
  public final ProgressBar progressPassword;

  @NonNull
  public final TextView skip;

  @NonNull
  public final EditText usernameEditText;

  /**
   * Private, so bind is the only way to create a binding; it stores views that bind has already
   * checked and does no validation of its own.
   */
  private ActivityFirstLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull TextView emailErrorMessage,
      @NonNull TextInputLayout emailInputLayout, @NonNull AppCompatButton joinButton,
      @NonNull TextView joinHeaderTV, @NonNull AppCompatButton loginButton,
      @NonNull TextView loginTextButton, @NonNull EditText passwordEditText,
      @NonNull TextView passwordHint, @NonNull TextInputLayout passwordTextInput,
      @NonNull TextView preloginText, @NonNull ProgressBar progressPassword,
      @NonNull TextView skip, @NonNull EditText usernameEditText) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.emailErrorMessage = emailErrorMessage;
    this.emailInputLayout = emailInputLayout;
    this.joinButton = joinButton;
    this.joinHeaderTV = joinHeaderTV;
    this.loginButton = loginButton;
    this.loginTextButton = loginTextButton;
    this.passwordEditText = passwordEditText;
    this.passwordHint = passwordHint;
    this.passwordTextInput = passwordTextInput;
    this.preloginText = preloginText;
    this.progressPassword = progressPassword;
    this.skip = skip;
    this.usernameEditText = usernameEditText;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityFirstLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the inflater build layout params
    // suited to the parent without adding the view; attachment is done by hand below.
    View root = inflater.inflate(R.layout.activity_first_login, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view is reported only after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Requires rootView to be a RelativeLayout containing all fourteen ids. Checks run from
   * content_frame down to usernameEditText, so if both joinButton and skip are missing, only
   * joinButton is reported.
   */
  @NonNull
  public static ActivityFirstLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break leaves id holding the failed lookup's id, so the code after this block knows
    // which view was absent; the block ends only through a break or the return below.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.emailErrorMessage;
      TextView emailErrorMessage = rootView.findViewById(id);
      if (emailErrorMessage == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = rootView.findViewById(id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.joinButton;
      AppCompatButton joinButton = rootView.findViewById(id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.joinHeaderTV;
      TextView joinHeaderTV = rootView.findViewById(id);
      if (joinHeaderTV == null) {
        break missingId;
      }

      id = R.id.loginButton;
      AppCompatButton loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginTextButton;
      TextView loginTextButton = rootView.findViewById(id);
      if (loginTextButton == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordHint;
      TextView passwordHint = rootView.findViewById(id);
      if (passwordHint == null) {
        break missingId;
      }

      id = R.id.passwordTextInput;
      TextInputLayout passwordTextInput = rootView.findViewById(id);
      if (passwordTextInput == null) {
        break missingId;
      }

      id = R.id.preloginText;
      TextView preloginText = rootView.findViewById(id);
      if (preloginText == null) {
        break missingId;
      }

      id = R.id.progressPassword;
      ProgressBar progressPassword = rootView.findViewById(id);
      if (progressPassword == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.usernameEditText;
      EditText usernameEditText = rootView.findViewById(id);
      if (usernameEditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, and this happens
      // only after all child lookups have passed.
      return new ActivityFirstLoginBinding((RelativeLayout) rootView, contentFrame,
          emailErrorMessage, emailInputLayout, joinButton, joinHeaderTV, loginButton,
          loginTextButton, passwordEditText, passwordHint, passwordTextInput, preloginText,
          progressPassword, skip, usernameEditText);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding with NullPointerException rather than producing a binding with
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
