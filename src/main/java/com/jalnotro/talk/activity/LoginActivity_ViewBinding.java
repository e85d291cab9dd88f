/*
 * Looks up the four controls that LoginActivity uses, the login, join and Google buttons and the
 * skip text, and stores them in its public fields; unbind clears them again.
 */
package com.jalnotro.talk.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnotro.talk.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so any view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is of another type, and names the
    // field in the error.
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    target.joinUs = Utils.findRequiredViewAsType(source, R.id.joinUs, "field 'joinUs'", Button.class);
    target.mSkipText = Utils.findRequiredViewAsType(source, R.id.skip, "field 'mSkipText'", TextView.class);
    target.mGoogleSignInButton = Utils.findRequiredViewAsType(source, R.id.google_sign_in_button, "field 'mGoogleSignInButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, which throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.login = null;
    target.joinUs = null;
    target.mSkipText = null;
    target.mGoogleSignInButton = null;
  }
}
