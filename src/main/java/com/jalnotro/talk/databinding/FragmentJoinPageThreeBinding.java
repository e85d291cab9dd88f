/*
 * Wraps the views of the fragment_join_page_three layout in one object so callers reach each view
 * through a typed final field instead of looking it up by id. The inflate methods build the view
 * tree from the layout resource and pass its root to bind. bind looks up each required view by id,
 * in a fixed order, and stops at the first one it cannot find. It then throws with that view's
 * resource name, so a binding is only ever built when every field has a view. The object shares no
 * state beyond the views it holds, and its fields are set once and never change.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.jalnotro.talk.R;

/**
 * Holds one field per view that the page uses, plus the root view. Instances are built only
 * through bind, directly or by way of inflate, because the constructor is private. Every field is
 * non-null in a built instance because bind refuses to build one while any lookup has failed.
 */
public final class FragmentJoinPageThreeBinding implements ViewBinding {
  /**
   * Private, so callers must use getRoot, which returns it as a RelativeLayout. bind casts the
   * view it was handed to this type before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * add2TV to add5TV, addChild2 to addChild5, child2Layout to child5Layout and icAdd2 to icAdd5
   * each come in a numbered set of four. The sets run from 2 to 5, one entry per extra child row
   * after the first.
   */
  @NonNull
  public final TextView add2TV;

  @NonNull
  public final TextView add3TV;

  @NonNull
  public final TextView add4TV;

  @NonNull
  public final TextView add5TV;

  @NonNull
  public final LinearLayout addChild2;

  @NonNull
  public final LinearLayout addChild3;

  @NonNull
  public final LinearLayout addChild4;

  @NonNull
  public final LinearLayout addChild5;

  /**
   * Most CheckBoxes here (bloggersNetwork, books, filmTV, food, moneysaver, jalnotroJobs, swearsBy,
   * talkRoundUp) have a separate TextView named with a TV suffix. The exception is filmTV, whose
   * TextView is filmTVTextView. childDevelopment, jalnotroLocalCheckbox and pregnancyCheckbox have
   * no such TextView.
   */
  @NonNull
  public final CheckBox bloggersNetwork;

  @NonNull
  public final TextView bloggersNetworkTV;

  @NonNull
  public final CheckBox books;

  @NonNull
  public final TextView booksTV;

  /**
   * boy to boy5 and girl to girl5 are typed as AppCompatRadioButton rather than a plain
   * RadioButton. A lookup whose view has another class throws ClassCastException in bind instead
   * of taking the missing-view path.
   */
  @NonNull
  public final AppCompatRadioButton boy;

  @NonNull
  public final AppCompatRadioButton boy2;

  @NonNull
  public final AppCompatRadioButton boy3;

  @NonNull
  public final AppCompatRadioButton boy4;

  @NonNull
  public final AppCompatRadioButton boy5;

  /**
   * Each numbered gender group pairs with the boyN and girlN buttons of the same number.
   * childGenderGroup, boy and girl are the unnumbered set for the first child.
   */
  @NonNull
  public final RadioGroup child2GenderGroup;

  @NonNull
  public final LinearLayout child2Layout;

  @NonNull
  public final RadioGroup child3GenderGroup;

  @NonNull
  public final LinearLayout child3Layout;

  @NonNull
  public final RadioGroup child4GenderGroup;

  @NonNull
  public final LinearLayout child4Layout;

  @NonNull
  public final RadioGroup child5GenderGroup;

  @NonNull
  public final LinearLayout child5Layout;

  /**
   * Date field for the first child. The numbered rows use dob2 to dob5 instead.
   */
  @NonNull
  public final EditText childDOB;

  @NonNull
  public final CheckBox childDevelopment;

  @NonNull
  public final CardView childDevelopmentCardView;

  @NonNull
  public final RadioGroup childGenderGroup;

  @NonNull
  public final LinearLayout childGroupLayout;

  /**
   * Bound from the id content_frame, so the field name does not match the id spelling. That
   * mapping is set in bind.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final EditText dob2;

  @NonNull
  public final EditText dob3;

  @NonNull
  public final EditText dob4;

  @NonNull
  public final EditText dob5;

  @NonNull
  public final EditText dueDateEditText;

  @NonNull
  public final TextView dueDateTV;

  @NonNull
  public final CheckBox filmTV;

  @NonNull
  public final TextView filmTVTextView;

  @NonNull
  public final CheckBox food;

  @NonNull
  public final TextView foodTV;

  @NonNull
  public final AppCompatRadioButton girl;

  @NonNull
  public final AppCompatRadioButton girl2;

  @NonNull
  public final AppCompatRadioButton girl3;

  @NonNull
  public final AppCompatRadioButton girl4;

  @NonNull
  public final AppCompatRadioButton girl5;

  @NonNull
  public final LinearLayout headerTextLayout;

  /**
   * Held as a plain View, with no cast in bind, so any view class in the layout satisfies this
   * field. icAdd2 to icAdd5 are handled the same way.
   */
  @NonNull
  public final View headerView;

  @NonNull
  public final View icAdd2;

  @NonNull
  public final View icAdd3;

  @NonNull
  public final View icAdd4;

  @NonNull
  public final View icAdd5;

  @NonNull
  public final TextView joinHeaderTV;

  /**
   * A LinearLayout, not a progress widget. The progress indicator is registerCPV.
   */
  @NonNull
  public final LinearLayout joinProgress;

  @NonNull
  public final TextView joinSubTV;

  @NonNull
  public final CheckBox moneysaver;

  @NonNull
  public final TextView moneysaverTV;

  @NonNull
  public final CheckBox jalnotroJobs;

  @NonNull
  public final TextView jalnotroJobsTV;

  @NonNull
  public final CheckBox jalnotroLocalCheckbox;

  @NonNull
  public final ScrollView pageThreeSV;

  @NonNull
  public final EditText postcodeET;

  @NonNull
  public final LinearLayout postcodeLayout;

  @NonNull
  public final CheckBox pregnancyCheckbox;

  @NonNull
  public final CardView pregnantCardView;

  /**
   * CircularProgressView comes from the com.github.rahatarmanahmed.cpv library. The layout must
   * use that exact class at this id, or the cast in bind fails.
   */
  @NonNull
  public final CircularProgressView registerCPV;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final CheckBox swearsBy;

  @NonNull
  public final TextView swearsByTV;

  @NonNull
  public final CheckBox talkRoundUp;

  @NonNull
  public final TextView talkRoundUpTV;

  @NonNull
  public final TextView termsOfUseTV;

  /**
   * Private, so bind is the only way in. bind passes its locals in this exact parameter order,
   * which means adding a view needs a matching field, parameter, assignment, lookup and argument,
   * all kept in step.
   */
  private FragmentJoinPageThreeBinding(@NonNull RelativeLayout rootView, @NonNull TextView add2TV,
      @NonNull TextView add3TV, @NonNull TextView add4TV, @NonNull TextView add5TV,
      @NonNull LinearLayout addChild2, @NonNull LinearLayout addChild3,
      @NonNull LinearLayout addChild4, @NonNull LinearLayout addChild5,
      @NonNull CheckBox bloggersNetwork, @NonNull TextView bloggersNetworkTV,
      @NonNull CheckBox books, @NonNull TextView booksTV, @NonNull AppCompatRadioButton boy,
      @NonNull AppCompatRadioButton boy2, @NonNull AppCompatRadioButton boy3,
      @NonNull AppCompatRadioButton boy4, @NonNull AppCompatRadioButton boy5,
      @NonNull RadioGroup child2GenderGroup, @NonNull LinearLayout child2Layout,
      @NonNull RadioGroup child3GenderGroup, @NonNull LinearLayout child3Layout,
      @NonNull RadioGroup child4GenderGroup, @NonNull LinearLayout child4Layout,
      @NonNull RadioGroup child5GenderGroup, @NonNull LinearLayout child5Layout,
      @NonNull EditText childDOB, @NonNull CheckBox childDevelopment,
      @NonNull CardView childDevelopmentCardView, @NonNull RadioGroup childGenderGroup,
      @NonNull LinearLayout childGroupLayout, @NonNull FrameLayout contentFrame,
      @NonNull EditText dob2, @NonNull EditText dob3, @NonNull EditText dob4,
      @NonNull EditText dob5, @NonNull EditText dueDateEditText, @NonNull TextView dueDateTV,
      @NonNull CheckBox filmTV, @NonNull TextView filmTVTextView, @NonNull CheckBox food,
      @NonNull TextView foodTV, @NonNull AppCompatRadioButton girl,
      @NonNull AppCompatRadioButton girl2, @NonNull AppCompatRadioButton girl3,
      @NonNull AppCompatRadioButton girl4, @NonNull AppCompatRadioButton girl5,
      @NonNull LinearLayout headerTextLayout, @NonNull View headerView, @NonNull View icAdd2,
      @NonNull View icAdd3, @NonNull View icAdd4, @NonNull View icAdd5,
      @NonNull TextView joinHeaderTV, @NonNull LinearLayout joinProgress,
      @NonNull TextView joinSubTV, @NonNull CheckBox moneysaver, @NonNull TextView moneysaverTV,
      @NonNull CheckBox jalnotroJobs, @NonNull TextView jalnotroJobsTV,
      @NonNull CheckBox jalnotroLocalCheckbox, @NonNull ScrollView pageThreeSV,
      @NonNull EditText postcodeET, @NonNull LinearLayout postcodeLayout,
      @NonNull CheckBox pregnancyCheckbox, @NonNull CardView pregnantCardView,
      @NonNull CircularProgressView registerCPV, @NonNull AppCompatButton submitButton,
      @NonNull CheckBox swearsBy, @NonNull TextView swearsByTV, @NonNull CheckBox talkRoundUp,
      @NonNull TextView talkRoundUpTV, @NonNull TextView termsOfUseTV) {
    // Stores the references without checking them. The non-null guarantee rests entirely on bind's
    // checks, which run before this constructor is called.
    this.rootView = rootView;
    this.add2TV = add2TV;
    this.add3TV = add3TV;
    this.add4TV = add4TV;
    this.add5TV = add5TV;
    this.addChild2 = addChild2;
    this.addChild3 = addChild3;
    this.addChild4 = addChild4;
    this.addChild5 = addChild5;
    this.bloggersNetwork = bloggersNetwork;
    this.bloggersNetworkTV = bloggersNetworkTV;
    this.books = books;
    this.booksTV = booksTV;
    this.boy = boy;
    this.boy2 = boy2;
    this.boy3 = boy3;
    this.boy4 = boy4;
    this.boy5 = boy5;
    this.child2GenderGroup = child2GenderGroup;
    this.child2Layout = child2Layout;
    this.child3GenderGroup = child3GenderGroup;
    this.child3Layout = child3Layout;
    this.child4GenderGroup = child4GenderGroup;
    this.child4Layout = child4Layout;
    this.child5GenderGroup = child5GenderGroup;
    this.child5Layout = child5Layout;
    this.childDOB = childDOB;
    this.childDevelopment = childDevelopment;
    this.childDevelopmentCardView = childDevelopmentCardView;
    this.childGenderGroup = childGenderGroup;
    this.childGroupLayout = childGroupLayout;
    this.contentFrame = contentFrame;
    this.dob2 = dob2;
    this.dob3 = dob3;
    this.dob4 = dob4;
    this.dob5 = dob5;
    this.dueDateEditText = dueDateEditText;
    this.dueDateTV = dueDateTV;
    this.filmTV = filmTV;
    this.filmTVTextView = filmTVTextView;
    this.food = food;
    this.foodTV = foodTV;
    this.girl = girl;
    this.girl2 = girl2;
    this.girl3 = girl3;
    this.girl4 = girl4;
    this.girl5 = girl5;
    this.headerTextLayout = headerTextLayout;
    this.headerView = headerView;
    this.icAdd2 = icAdd2;
    this.icAdd3 = icAdd3;
    this.icAdd4 = icAdd4;
    this.icAdd5 = icAdd5;
    this.joinHeaderTV = joinHeaderTV;
    this.joinProgress = joinProgress;
    this.joinSubTV = joinSubTV;
    this.moneysaver = moneysaver;
    this.moneysaverTV = moneysaverTV;
    this.jalnotroJobs = jalnotroJobs;
    this.jalnotroJobsTV = jalnotroJobsTV;
    this.jalnotroLocalCheckbox = jalnotroLocalCheckbox;
    this.pageThreeSV = pageThreeSV;
    this.postcodeET = postcodeET;
    this.postcodeLayout = postcodeLayout;
    this.pregnancyCheckbox = pregnancyCheckbox;
    this.pregnantCardView = pregnantCardView;
    this.registerCPV = registerCPV;
    this.submitButton = submitButton;
    this.swearsBy = swearsBy;
    this.swearsByTV = swearsByTV;
    this.talkRoundUp = talkRoundUp;
    this.talkRoundUpTV = talkRoundUpTV;
    this.termsOfUseTV = termsOfUseTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds an unattached tree. The caller must add getRoot() to a parent itself if it is to be
   * shown.
   */
  @NonNull
  public static FragmentJoinPageThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to derive layout params for the
    // root. It then ignores the root's layout_ attributes, and the false flag means no attach is
    // attempted.
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies layout params for the root. Attaching is done here rather
   * than by the inflater.
   */
  @NonNull
  public static FragmentJoinPageThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, because with true LayoutInflater.inflate returns the parent rather than
    // the layout's own root. bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.fragment_join_page_three, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so a missing view throws only after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required ids, not just one made by inflate.
   * findViewById searches the given view and its descendants, so a view that matches an id may sit
   * anywhere below the root. The root itself must be a RelativeLayout for the final cast to
   * succeed.
   */
  @NonNull
  public static FragmentJoinPageThreeBinding bind(@NonNull View rootView) {
    // On any missing view, break out with its id so the error can name it.
    int id;
    // A labelled block whose normal exit is the return at its end. Control reaches the code after
    // the block only through a break, so the throw below runs only on a failed lookup.
    missingId: {
      // id is set before each lookup, never after, so at any break it still names the view that
      // was just not found.
      id = R.id.add2TV;
      // findViewById returns null for an absent id. A view of the wrong class, however, throws
      // ClassCastException on this cast and never reaches the null check.
      TextView add2TV = (TextView) rootView.findViewById(id);
      if (add2TV == null) {
        break missingId;
      }

      id = R.id.add3TV;
      TextView add3TV = (TextView) rootView.findViewById(id);
      if (add3TV == null) {
        break missingId;
      }

      id = R.id.add4TV;
      TextView add4TV = (TextView) rootView.findViewById(id);
      if (add4TV == null) {
        break missingId;
      }

      id = R.id.add5TV;
      TextView add5TV = (TextView) rootView.findViewById(id);
      if (add5TV == null) {
        break missingId;
      }

      id = R.id.addChild2;
      LinearLayout addChild2 = (LinearLayout) rootView.findViewById(id);
      if (addChild2 == null) {
        break missingId;
      }

      id = R.id.addChild3;
      LinearLayout addChild3 = (LinearLayout) rootView.findViewById(id);
      if (addChild3 == null) {
        break missingId;
      }

      id = R.id.addChild4;
      LinearLayout addChild4 = (LinearLayout) rootView.findViewById(id);
      if (addChild4 == null) {
        break missingId;
      }

      id = R.id.addChild5;
      LinearLayout addChild5 = (LinearLayout) rootView.findViewById(id);
      if (addChild5 == null) {
        break missingId;
      }

      // Lookups run in the fixed order written here, and the first failure ends the scan. If both
      // bloggersNetwork and books were missing, id would hold R.id.bloggersNetwork and only that
      // name would appear in the error.
      id = R.id.bloggersNetwork;
      CheckBox bloggersNetwork = (CheckBox) rootView.findViewById(id);
      if (bloggersNetwork == null) {
        break missingId;
      }

      id = R.id.bloggersNetworkTV;
      TextView bloggersNetworkTV = (TextView) rootView.findViewById(id);
      if (bloggersNetworkTV == null) {
        break missingId;
      }

      id = R.id.books;
      CheckBox books = (CheckBox) rootView.findViewById(id);
      if (books == null) {
        break missingId;
      }

      id = R.id.booksTV;
      TextView booksTV = (TextView) rootView.findViewById(id);
      if (booksTV == null) {
        break missingId;
      }

      id = R.id.boy;
      AppCompatRadioButton boy = (AppCompatRadioButton) rootView.findViewById(id);
      if (boy == null) {
        break missingId;
      }

      id = R.id.boy2;
      AppCompatRadioButton boy2 = (AppCompatRadioButton) rootView.findViewById(id);
      if (boy2 == null) {
        break missingId;
      }

      id = R.id.boy3;
      AppCompatRadioButton boy3 = (AppCompatRadioButton) rootView.findViewById(id);
      if (boy3 == null) {
        break missingId;
      }

      id = R.id.boy4;
      AppCompatRadioButton boy4 = (AppCompatRadioButton) rootView.findViewById(id);
      if (boy4 == null) {
        break missingId;
      }

      id = R.id.boy5;
      AppCompatRadioButton boy5 = (AppCompatRadioButton) rootView.findViewById(id);
      if (boy5 == null) {
        break missingId;
      }

      id = R.id.child2GenderGroup;
      RadioGroup child2GenderGroup = (RadioGroup) rootView.findViewById(id);
      if (child2GenderGroup == null) {
        break missingId;
      }

      id = R.id.child2Layout;
      LinearLayout child2Layout = (LinearLayout) rootView.findViewById(id);
      if (child2Layout == null) {
        break missingId;
      }

      id = R.id.child3GenderGroup;
      RadioGroup child3GenderGroup = (RadioGroup) rootView.findViewById(id);
      if (child3GenderGroup == null) {
        break missingId;
      }

      id = R.id.child3Layout;
      LinearLayout child3Layout = (LinearLayout) rootView.findViewById(id);
      if (child3Layout == null) {
        break missingId;
      }

      id = R.id.child4GenderGroup;
      RadioGroup child4GenderGroup = (RadioGroup) rootView.findViewById(id);
      if (child4GenderGroup == null) {
        break missingId;
      }

      id = R.id.child4Layout;
      LinearLayout child4Layout = (LinearLayout) rootView.findViewById(id);
      if (child4Layout == null) {
        break missingId;
      }

      id = R.id.child5GenderGroup;
      RadioGroup child5GenderGroup = (RadioGroup) rootView.findViewById(id);
      if (child5GenderGroup == null) {
        break missingId;
      }

      id = R.id.child5Layout;
      LinearLayout child5Layout = (LinearLayout) rootView.findViewById(id);
      if (child5Layout == null) {
        break missingId;
      }

      id = R.id.childDOB;
      EditText childDOB = (EditText) rootView.findViewById(id);
      if (childDOB == null) {
        break missingId;
      }

      id = R.id.childDevelopment;
      CheckBox childDevelopment = (CheckBox) rootView.findViewById(id);
      if (childDevelopment == null) {
        break missingId;
      }

      id = R.id.childDevelopmentCardView;
      CardView childDevelopmentCardView = (CardView) rootView.findViewById(id);
      if (childDevelopmentCardView == null) {
        break missingId;
      }

      id = R.id.childGenderGroup;
      RadioGroup childGenderGroup = (RadioGroup) rootView.findViewById(id);
      if (childGenderGroup == null) {
        break missingId;
      }

      id = R.id.childGroupLayout;
      LinearLayout childGroupLayout = (LinearLayout) rootView.findViewById(id);
      if (childGroupLayout == null) {
        break missingId;
      }

      // This lookup uses the snake_case id content_frame, while the field and local are named
      // contentFrame. Renaming the layout id must change this reference, not the field.
      id = R.id.content_frame;
      FrameLayout contentFrame = (FrameLayout) rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.dob2;
      EditText dob2 = (EditText) rootView.findViewById(id);
      if (dob2 == null) {
        break missingId;
      }

      id = R.id.dob3;
      EditText dob3 = (EditText) rootView.findViewById(id);
      if (dob3 == null) {
        break missingId;
      }

      id = R.id.dob4;
      EditText dob4 = (EditText) rootView.findViewById(id);
      if (dob4 == null) {
        break missingId;
      }

      id = R.id.dob5;
      EditText dob5 = (EditText) rootView.findViewById(id);
      if (dob5 == null) {
        break missingId;
      }

      id = R.id.dueDateEditText;
      EditText dueDateEditText = (EditText) rootView.findViewById(id);
      if (dueDateEditText == null) {
        break missingId;
      }

      id = R.id.dueDateTV;
      TextView dueDateTV = (TextView) rootView.findViewById(id);
      if (dueDateTV == null) {
        break missingId;
      }

      // A CheckBox despite its TV suffix. Its label is looked up next as filmTVTextView.
      id = R.id.filmTV;
      CheckBox filmTV = (CheckBox) rootView.findViewById(id);
      if (filmTV == null) {
        break missingId;
      }

      id = R.id.filmTVTextView;
      TextView filmTVTextView = (TextView) rootView.findViewById(id);
      if (filmTVTextView == null) {
        break missingId;
      }

      id = R.id.food;
      CheckBox food = (CheckBox) rootView.findViewById(id);
      if (food == null) {
        break missingId;
      }

      id = R.id.foodTV;
      TextView foodTV = (TextView) rootView.findViewById(id);
      if (foodTV == null) {
        break missingId;
      }

      id = R.id.girl;
      AppCompatRadioButton girl = (AppCompatRadioButton) rootView.findViewById(id);
      if (girl == null) {
        break missingId;
      }

      id = R.id.girl2;
      AppCompatRadioButton girl2 = (AppCompatRadioButton) rootView.findViewById(id);
      if (girl2 == null) {
        break missingId;
      }

      id = R.id.girl3;
      AppCompatRadioButton girl3 = (AppCompatRadioButton) rootView.findViewById(id);
      if (girl3 == null) {
        break missingId;
      }

      id = R.id.girl4;
      AppCompatRadioButton girl4 = (AppCompatRadioButton) rootView.findViewById(id);
      if (girl4 == null) {
        break missingId;
      }

      id = R.id.girl5;
      AppCompatRadioButton girl5 = (AppCompatRadioButton) rootView.findViewById(id);
      if (girl5 == null) {
        break missingId;
      }

      id = R.id.headerTextLayout;
      LinearLayout headerTextLayout = (LinearLayout) rootView.findViewById(id);
      if (headerTextLayout == null) {
        break missingId;
      }

      id = R.id.headerView;
      // No cast is applied, so this check can only fail on an absent id, not on a wrong view
      // class.
      View headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.icAdd2;
      View icAdd2 = rootView.findViewById(id);
      if (icAdd2 == null) {
        break missingId;
      }

      id = R.id.icAdd3;
      View icAdd3 = rootView.findViewById(id);
      if (icAdd3 == null) {
        break missingId;
      }

      id = R.id.icAdd4;
      View icAdd4 = rootView.findViewById(id);
      if (icAdd4 == null) {
        break missingId;
      }

      id = R.id.icAdd5;
      View icAdd5 = rootView.findViewById(id);
      if (icAdd5 == null) {
        break missingId;
      }

      id = R.id.joinHeaderTV;
      TextView joinHeaderTV = (TextView) rootView.findViewById(id);
      if (joinHeaderTV == null) {
        break missingId;
      }

      id = R.id.joinProgress;
      LinearLayout joinProgress = (LinearLayout) rootView.findViewById(id);
      if (joinProgress == null) {
        break missingId;
      }

      id = R.id.joinSubTV;
      TextView joinSubTV = (TextView) rootView.findViewById(id);
      if (joinSubTV == null) {
        break missingId;
      }

      id = R.id.moneysaver;
      CheckBox moneysaver = (CheckBox) rootView.findViewById(id);
      if (moneysaver == null) {
        break missingId;
      }

      id = R.id.moneysaverTV;
      TextView moneysaverTV = (TextView) rootView.findViewById(id);
      if (moneysaverTV == null) {
        break missingId;
      }

      id = R.id.jalnotroJobs;
      CheckBox jalnotroJobs = (CheckBox) rootView.findViewById(id);
      if (jalnotroJobs == null) {
        break missingId;
      }

      id = R.id.jalnotroJobsTV;
      TextView jalnotroJobsTV = (TextView) rootView.findViewById(id);
      if (jalnotroJobsTV == null) {
        break missingId;
      }

      id = R.id.jalnotroLocalCheckbox;
      CheckBox jalnotroLocalCheckbox = (CheckBox) rootView.findViewById(id);
      if (jalnotroLocalCheckbox == null) {
        break missingId;
      }

      // Bound as a ScrollView. Replacing it in the layout with another scrolling container would
      // break this cast.
      id = R.id.pageThreeSV;
      ScrollView pageThreeSV = (ScrollView) rootView.findViewById(id);
      if (pageThreeSV == null) {
        break missingId;
      }

      id = R.id.postcodeET;
      EditText postcodeET = (EditText) rootView.findViewById(id);
      if (postcodeET == null) {
        break missingId;
      }

      id = R.id.postcodeLayout;
      LinearLayout postcodeLayout = (LinearLayout) rootView.findViewById(id);
      if (postcodeLayout == null) {
        break missingId;
      }

      id = R.id.pregnancyCheckbox;
      CheckBox pregnancyCheckbox = (CheckBox) rootView.findViewById(id);
      if (pregnancyCheckbox == null) {
        break missingId;
      }

      id = R.id.pregnantCardView;
      CardView pregnantCardView = (CardView) rootView.findViewById(id);
      if (pregnantCardView == null) {
        break missingId;
      }

      id = R.id.registerCPV;
      // Same cast rule as the other lookups, but against the library class, so the layout must
      // declare that exact widget at this id.
      CircularProgressView registerCPV = (CircularProgressView) rootView.findViewById(id);
      if (registerCPV == null) {
        break missingId;
      }

      id = R.id.submitButton;
      AppCompatButton submitButton = (AppCompatButton) rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.swearsBy;
      CheckBox swearsBy = (CheckBox) rootView.findViewById(id);
      if (swearsBy == null) {
        break missingId;
      }

      id = R.id.swearsByTV;
      TextView swearsByTV = (TextView) rootView.findViewById(id);
      if (swearsByTV == null) {
        break missingId;
      }

      id = R.id.talkRoundUp;
      CheckBox talkRoundUp = (CheckBox) rootView.findViewById(id);
      if (talkRoundUp == null) {
        break missingId;
      }

      id = R.id.talkRoundUpTV;
      TextView talkRoundUpTV = (TextView) rootView.findViewById(id);
      if (talkRoundUpTV == null) {
        break missingId;
      }

      id = R.id.termsOfUseTV;
      TextView termsOfUseTV = (TextView) rootView.findViewById(id);
      if (termsOfUseTV == null) {
        break missingId;
      }

      // Reached only when every lookup above has returned a non-null view. The cast of rootView to
      // RelativeLayout can still throw ClassCastException if the tree's root has another type. The
      // arguments follow the constructor's parameter order.
      return new FragmentJoinPageThreeBinding((RelativeLayout) rootView, add2TV, add3TV, add4TV,
          add5TV, addChild2, addChild3, addChild4, addChild5, bloggersNetwork, bloggersNetworkTV,
          books, booksTV, boy, boy2, boy3, boy4, boy5, child2GenderGroup, child2Layout,
          child3GenderGroup, child3Layout, child4GenderGroup, child4Layout, child5GenderGroup,
          child5Layout, childDOB, childDevelopment, childDevelopmentCardView, childGenderGroup,
          childGroupLayout, contentFrame, dob2, dob3, dob4, dob5, dueDateEditText, dueDateTV,
          filmTV, filmTVTextView, food, foodTV, girl, girl2, girl3, girl4, girl5, headerTextLayout,
          headerView, icAdd2, icAdd3, icAdd4, icAdd5, joinHeaderTV, joinProgress, joinSubTV,
          moneysaver, moneysaverTV, jalnotroJobs, jalnotroJobsTV, jalnotroLocalCheckbox, pageThreeSV,
          postcodeET, postcodeLayout, pregnancyCheckbox, pregnantCardView, registerCPV,
          submitButton, swearsBy, swearsByTV, talkRoundUp, talkRoundUpTV, termsOfUseTV);
    }
    // Turns the numeric id into its resource name in the package:type/entry form. For example, a
    // missing bloggersNetwork gives a name ending in id/bloggersNetwork, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException rather than returning null, so callers
    // cannot receive a half-filled binding. A caller that wants to survive a changed layout must
    // catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
