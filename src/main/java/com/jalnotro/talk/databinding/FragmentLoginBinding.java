/*
 * Binds the fragment_login layout: a LinearLayout root with username and password EditTexts, a
 * TextInputLayout for the password, and a sign-in button. inflate builds the tree and hands it to
 * bind. bind looks up the four children by ID in the order password field, password layout,
 * sign-in button, username field, and throws on the first one absent. The constructor is private,
 * so bind is the only way to get an instance.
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

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTextInput;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final EditText usernameEditText;

  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText passwordEditText,
      @NonNull TextInputLayout passwordTextInput, @NonNull Button signInButton,
      @NonNull EditText usernameEditText) {
    this.rootView = rootView;
    this.passwordEditText = passwordEditText;
    this.passwordTextInput = passwordTextInput;
    this.signInButton = signInButton;
    this.usernameEditText = usernameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attachment follows via addView when requested, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.passwordEditText;
      EditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextInput;
      TextInputLayout passwordTextInput = rootView.findViewById(id);
      if (passwordTextInput == null) {
        break missingId;
      }

      id = R.id.signInButton;
      Button signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      // Checked last, so a layout missing both the password field and the username field reports
      // only the password field.
      id = R.id.usernameEditText;
      EditText usernameEditText = rootView.findViewById(id);
      if (usernameEditText == null) {
        break missingId;
      }

      // A root other than a LinearLayout fails this cast with ClassCastException.
      return new FragmentLoginBinding((LinearLayout) rootView, passwordEditText, passwordTextInput,
          signInButton, usernameEditText);
    }
    // The message carries the resource name from getResourceName, for example the full name of
    // R.id.signInButton when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
