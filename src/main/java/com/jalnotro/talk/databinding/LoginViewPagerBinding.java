/*
 * Wraps the login_view_pager layout, whose LinearLayout root holds one ViewPager under
 * joinViewPager. inflate creates the tree, and bind finds the pager. If the pager is absent, bind
 * throws a NullPointerException carrying the resource name of the pager's id instead of returning
 * a binding.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jalnotro.talk.R;

public final class LoginViewPagerBinding implements ViewBinding {

  @NonNull public final ViewPager joinViewPager;

  @NonNull private final LinearLayout rootView;

  private LoginViewPagerBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager joinViewPager) {
    this.rootView = rootView;
    this.joinViewPager = joinViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout parameters unresolved. The overload below attaches
    // only when asked.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginViewPagerBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.joinViewPager;
      ViewPager joinViewPager = rootView.findViewById(id);
      if (joinViewPager == null) {
        break missingId;
      }

      // The pager may sit at any depth under the root. A root that is not a LinearLayout fails at
      // this cast.
      return new LoginViewPagerBinding((LinearLayout) rootView, joinViewPager);
    }
    // Reached only through the single break, so id is always R.id.joinViewPager here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
