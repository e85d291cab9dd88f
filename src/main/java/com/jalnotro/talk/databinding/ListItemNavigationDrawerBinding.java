/*
 * Binds list_item_navigation_drawer, a root LinearLayout with a required TextView menuText and
 * ImageView navIcons. inflate delegates to bind, which checks menuText before navIcons. bind
 * throws on the first of these that is absent, naming its resource.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ListItemNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuText;

  @NonNull
  public final ImageView navIcons;

  private ListItemNavigationDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView menuText, @NonNull ImageView navIcons) {
    this.rootView = rootView;
    this.menuText = menuText;
    this.navIcons = navIcons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params because attachToRoot is false. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_item_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNavigationDrawerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.menuText;
      TextView menuText = rootView.findViewById(id);
      if (menuText == null) {
        break missingId;
      }

      id = R.id.navIcons;
      // The implicit cast to ImageView means a view of another class under navIcons throws
      // ClassCastException, not the missing-view exception.
      ImageView navIcons = rootView.findViewById(id);
      if (navIcons == null) {
        break missingId;
      }

      // The root cast runs only after both lookups pass. A non-LinearLayout root therefore still
      // fails, with ClassCastException.
      return new ListItemNavigationDrawerBinding((LinearLayout) rootView, menuText, navIcons);
    }
    // Converts the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
