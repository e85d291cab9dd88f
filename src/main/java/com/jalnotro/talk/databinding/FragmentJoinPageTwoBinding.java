/*
 * Holds typed references to the fifteen views of the fragment_join_page_two layout, rooted at a
 * RelativeLayout: header views, a scroll view, a username field with its input layout, help and
 * error texts, a checkbox, a terms text, a sign-up button, a progress view and a spinner
 * container. inflate builds the tree and calls bind. bind resolves fourteen children by ID in
 * declaration order and uses the root itself for the remaining field. Every field is final and
 * non-null once the constructor runs, so callers can use the fields without checks.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnotro.talk.R;

public final class FragmentJoinPageTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFramePagetwo;

  @NonNull
  public final LinearLayout headerTextLayout;

  @NonNull
  public final View headerView;

  @NonNull
  public final TextView joinHeaderTV;

  @NonNull
  public final CheckBox jalnotroDailyCheckbox;

  @NonNull
  public final ScrollView pageTwoSV;

  @NonNull
  public final AppCompatEditText regUserEditText;

  @NonNull
  public final CircularProgressView registerCPV;

  @NonNull
  public final RelativeLayout registrationTwoLayout;

  @NonNull
  public final AppCompatButton signUpButton;

  @NonNull
  public final TextView termsOfUseTV;

  @NonNull
  public final TextView userErrorMessage;

  @NonNull
  public final TextInputLayout userNameInputLayout;

  @NonNull
  public final TextView usernameHelp;

  @NonNull
  public final RelativeLayout usernameSpinnerContainer;

  /**
   * Arguments follow the field order; bind passes the same object for rootView and
   * registrationTwoLayout.
   */
  private FragmentJoinPageTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentFramePagetwo, @NonNull LinearLayout headerTextLayout,
      @NonNull View headerView, @NonNull TextView joinHeaderTV,
      @NonNull CheckBox jalnotroDailyCheckbox, @NonNull ScrollView pageTwoSV,
      @NonNull AppCompatEditText regUserEditText, @NonNull CircularProgressView registerCPV,
      @NonNull RelativeLayout registrationTwoLayout, @NonNull AppCompatButton signUpButton,
      @NonNull TextView termsOfUseTV, @NonNull TextView userErrorMessage,
      @NonNull TextInputLayout userNameInputLayout, @NonNull TextView usernameHelp,
      @NonNull RelativeLayout usernameSpinnerContainer) {
    this.rootView = rootView;
    this.contentFramePagetwo = contentFramePagetwo;
    this.headerTextLayout = headerTextLayout;
    this.headerView = headerView;
    this.joinHeaderTV = joinHeaderTV;
    this.jalnotroDailyCheckbox = jalnotroDailyCheckbox;
    this.pageTwoSV = pageTwoSV;
    this.regUserEditText = regUserEditText;
    this.registerCPV = registerCPV;
    this.registrationTwoLayout = registrationTwoLayout;
    this.signUpButton = signUpButton;
    this.termsOfUseTV = termsOfUseTV;
    this.userErrorMessage = userErrorMessage;
    this.userNameInputLayout = userNameInputLayout;
    this.usernameHelp = usernameHelp;
    this.usernameSpinnerContainer = usernameSpinnerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinPageTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinPageTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and lets addView attach on request, so the parent supplies layout params
    // and the root is attached once at most; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_join_page_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinPageTwoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // When several views are missing, the earliest in this sequence is the one reported; for
      // example, content_frame_pagetwo is reported before usernameHelp.
      id = R.id.content_frame_pagetwo;
      FrameLayout contentFramePagetwo = rootView.findViewById(id);
      if (contentFramePagetwo == null) {
        break missingId;
      }

      id = R.id.headerTextLayout;
      LinearLayout headerTextLayout = rootView.findViewById(id);
      if (headerTextLayout == null) {
        break missingId;
      }

      id = R.id.headerView;
      // Found as a plain View, so any widget with this ID passes the check.
      View headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.joinHeaderTV;
      TextView joinHeaderTV = rootView.findViewById(id);
      if (joinHeaderTV == null) {
        break missingId;
      }

      id = R.id.jalnotroDailyCheckbox;
      CheckBox jalnotroDailyCheckbox = rootView.findViewById(id);
      if (jalnotroDailyCheckbox == null) {
        break missingId;
      }

      id = R.id.pageTwoSV;
      ScrollView pageTwoSV = rootView.findViewById(id);
      if (pageTwoSV == null) {
        break missingId;
      }

      id = R.id.regUserEditText;
      // A view with this ID but an unrelated type fails at this assignment with
      // ClassCastException, not with the missing-view error.
      AppCompatEditText regUserEditText = rootView.findViewById(id);
      if (regUserEditText == null) {
        break missingId;
      }

      id = R.id.registerCPV;
      CircularProgressView registerCPV = rootView.findViewById(id);
      if (registerCPV == null) {
        break missingId;
      }

      // registrationTwoLayout is the root itself, not a looked-up child, so id is left unchanged
      // here; no break follows, so that stale value is never reported.
      RelativeLayout registrationTwoLayout = (RelativeLayout) rootView;

      id = R.id.signUpButton;
      AppCompatButton signUpButton = rootView.findViewById(id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.termsOfUseTV;
      TextView termsOfUseTV = rootView.findViewById(id);
      if (termsOfUseTV == null) {
        break missingId;
      }

      id = R.id.userErrorMessage;
      TextView userErrorMessage = rootView.findViewById(id);
      if (userErrorMessage == null) {
        break missingId;
      }

      id = R.id.userNameInputLayout;
      TextInputLayout userNameInputLayout = rootView.findViewById(id);
      if (userNameInputLayout == null) {
        break missingId;
      }

      id = R.id.usernameHelp;
      TextView usernameHelp = rootView.findViewById(id);
      if (usernameHelp == null) {
        break missingId;
      }

      // The last check; passing it means all fourteen lookups succeeded.
      id = R.id.username_spinner_container;
      RelativeLayout usernameSpinnerContainer = rootView.findViewById(id);
      if (usernameSpinnerContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here and earlier for registrationTwoLayout; a different
      // root type throws ClassCastException at that earlier cast.
      return new FragmentJoinPageTwoBinding((RelativeLayout) rootView, contentFramePagetwo,
          headerTextLayout, headerView, joinHeaderTV, jalnotroDailyCheckbox, pageTwoSV,
          regUserEditText, registerCPV, registrationTwoLayout, signUpButton, termsOfUseTV,
          userErrorMessage, userNameInputLayout, usernameHelp, usernameSpinnerContainer);
    }
    // Reached only through a break, with id naming the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
