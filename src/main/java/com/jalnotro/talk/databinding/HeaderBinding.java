/*
 * Exposes the header layout's controls as typed fields over a RelativeLayout root: an
 * expand/collapse button, a login button and icon, a logged-in area, a profile menu, a logout
 * entry, a hidden-thread entry and a username text. inflate loads the layout without attaching it,
 * optionally adds it to a parent, then calls bind. bind looks up all nine children by id in a
 * fixed order. Either every field is filled and a binding is returned, or the first missing id is
 * reported in a NullPointerException.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class HeaderBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as the top view the caller places in a hierarchy.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton expandCollapseButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout hiddenThread;

  @NonNull
  public final LinearLayout loggedInView;

  @NonNull
  public final Button login;

  @NonNull
  public final ImageView loginIcon;

  @NonNull
  public final LinearLayout logout;

  @NonNull
  public final LinearLayout profileMenu;

  @NonNull
  public final TextView usernameTextView;

  private HeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton expandCollapseButton, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout hiddenThread, @NonNull LinearLayout loggedInView,
      @NonNull Button login, @NonNull ImageView loginIcon, @NonNull LinearLayout logout,
      @NonNull LinearLayout profileMenu, @NonNull TextView usernameTextView) {
    this.rootView = rootView;
    this.expandCollapseButton = expandCollapseButton;
    this.headerLayout = headerLayout;
    this.hiddenThread = hiddenThread;
    this.loggedInView = loggedInView;
    this.login = login;
    this.loginIcon = loginIcon;
    this.logout = logout;
    this.profileMenu = profileMenu;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here even when attaching is wanted, so the call returns the header root
    // instead of the parent.
    View root = inflater.inflate(R.layout.header, parent, false);
    // A null parent with attachToParent true fails at this addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every check below breaks out of this block on null, so the return is reached only if all
    // nine lookups succeed. Otherwise control lands on the throw with id set to the failing
    // lookup. For example, if usernameTextView is absent, the first eight lookups succeed and the
    // message names usernameTextView's id.
    missingId: {
      id = R.id.expandCollapseButton;
      ImageButton expandCollapseButton = rootView.findViewById(id);
      if (expandCollapseButton == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.hiddenThread;
      LinearLayout hiddenThread = rootView.findViewById(id);
      if (hiddenThread == null) {
        break missingId;
      }

      id = R.id.loggedInView;
      LinearLayout loggedInView = rootView.findViewById(id);
      if (loggedInView == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.loginIcon;
      ImageView loginIcon = rootView.findViewById(id);
      if (loginIcon == null) {
        break missingId;
      }

      id = R.id.logout;
      LinearLayout logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.profileMenu;
      LinearLayout profileMenu = rootView.findViewById(id);
      if (profileMenu == null) {
        break missingId;
      }

      id = R.id.usernameTextView;
      TextView usernameTextView = rootView.findViewById(id);
      if (usernameTextView == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a RelativeLayout.
      return new HeaderBinding((RelativeLayout) rootView, expandCollapseButton, headerLayout,
          hiddenThread, loggedInView, login, loginIcon, logout, profileMenu, usernameTextView);
    }
    // Turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
