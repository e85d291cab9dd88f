/*
 * Gives typed access to the views of the add-post screen layout. A caller either inflates
 * R.layout.activity_add_post through one of the inflate overloads or hands an already inflated
 * view to bind. Both paths end in bind, which looks up each required child by id. It stops at the
 * first one that is absent and reports it by resource name; otherwise it passes every found view
 * to the private constructor. The object holds only final references, so it reflects the view tree
 * as it was at bind time and keeps no other state.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;
import com.jalnotro.talk.views.MentionedUsersDialog;

/**
 * An instance exists only after bind has found every listed view, so each public field is non-null
 * for the life of the object, and none is ever reassigned.
 */
public final class ActivityAddPostBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; bind casts the given view
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addNewPost;

  @NonNull
  public final LinearLayout attachImageLayout;

  @NonNull
  public final LinearLayout boldLayout;

  @NonNull
  public final EditText editPost;

  @NonNull
  public final RelativeLayout emo;

  @NonNull
  public final LinearLayout emoLayout;

  @NonNull
  public final Button emoticonPopUp;

  @NonNull
  public final ImageButton firstPost;

  @NonNull
  public final Button formatBold;

  @NonNull
  public final LinearLayout formatButtons;

  @NonNull
  public final Button formatItalic;

  @NonNull
  public final Button formatStrike;

  @NonNull
  public final Button formatUnderline;

  @NonNull
  public final RelativeLayout holder;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout italicLayout;

  /**
   * Typed as MentionedUsersDialog, so the layout element with id mentions must be of that class or
   * a subclass; a view of another class under this id makes the typed assignment in bind throw
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final MentionedUsersDialog mentions;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final Toolbar postToolbar;

  /**
   * Filled from R.id.quoted_msg, so a search for an id matching this field's name will not find
   * it; the id uses an underscore.
   */
  @NonNull
  public final TextView quotedMsg;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout strikeLayout;

  @NonNull
  public final CardView subLayout;

  @NonNull
  public final LinearLayout underlineLayout;

  @NonNull
  public final EditText userName;

  /**
   * Private, so bind is the only way to obtain an instance; it stores each argument in the field
   * of the same name without checks, relying on bind to have already rejected null views.
   */
  private ActivityAddPostBinding(@NonNull ConstraintLayout rootView, @NonNull Button addNewPost,
      @NonNull LinearLayout attachImageLayout, @NonNull LinearLayout boldLayout,
      @NonNull EditText editPost, @NonNull RelativeLayout emo, @NonNull LinearLayout emoLayout,
      @NonNull Button emoticonPopUp, @NonNull ImageButton firstPost, @NonNull Button formatBold,
      @NonNull LinearLayout formatButtons, @NonNull Button formatItalic,
      @NonNull Button formatStrike, @NonNull Button formatUnderline, @NonNull RelativeLayout holder,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull LinearLayout italicLayout, @NonNull MentionedUsersDialog mentions,
      @NonNull LinearLayout parentLayout, @NonNull Toolbar postToolbar, @NonNull TextView quotedMsg,
      @NonNull ScrollView scrollView, @NonNull LinearLayout strikeLayout,
      @NonNull CardView subLayout, @NonNull LinearLayout underlineLayout,
      @NonNull EditText userName) {
    this.rootView = rootView;
    this.addNewPost = addNewPost;
    this.attachImageLayout = attachImageLayout;
    this.boldLayout = boldLayout;
    this.editPost = editPost;
    this.emo = emo;
    this.emoLayout = emoLayout;
    this.emoticonPopUp = emoticonPopUp;
    this.firstPost = firstPost;
    this.formatBold = formatBold;
    this.formatButtons = formatButtons;
    this.formatItalic = formatItalic;
    this.formatStrike = formatStrike;
    this.formatUnderline = formatUnderline;
    this.holder = holder;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.italicLayout = italicLayout;
    this.mentions = mentions;
    this.parentLayout = parentLayout;
    this.postToolbar = postToolbar;
    this.quotedMsg = quotedMsg;
    this.scrollView = scrollView;
    this.strikeLayout = strikeLayout;
    this.subLayout = subLayout;
    this.underlineLayout = underlineLayout;
    this.userName = userName;
  }

  /**
   * Returns the very view object that was passed to bind, narrowed to ConstraintLayout, as the
   * ViewBinding interface requires.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with a null parent and attachToParent false, so the new
   * tree is left detached and the caller decides where to place getRoot().
   */
  @NonNull
  public static ActivityAddPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false, then adds the root by hand when attachToParent is
   * true; passing parent to inflate still lets LayoutInflater build layout params from it. If
   * attachToParent is true while parent is null, parent.addView throws NullPointerException. The
   * view is added before bind runs, so if bind then throws, the tree is already inside parent.
   */
  @NonNull
  public static ActivityAddPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in a fixed order with rootView.findViewById, which searches rootView and
   * its descendants. For example, if both formatItalic and userName are absent, only formatItalic
   * is reported, because the first null breaks out of the labelled block. A null rootView fails
   * with NullPointerException at the first findViewById call.
   */
  @NonNull
  public static ActivityAddPostBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break, and
    // at that point id holds the id of the missing view.
    missingId: {
      id = R.id.addNewPost;
      Button addNewPost = rootView.findViewById(id);
      if (addNewPost == null) {
        break missingId;
      }

      id = R.id.attachImageLayout;
      LinearLayout attachImageLayout = rootView.findViewById(id);
      if (attachImageLayout == null) {
        break missingId;
      }

      id = R.id.boldLayout;
      LinearLayout boldLayout = rootView.findViewById(id);
      if (boldLayout == null) {
        break missingId;
      }

      id = R.id.editPost;
      EditText editPost = rootView.findViewById(id);
      if (editPost == null) {
        break missingId;
      }

      id = R.id.emo;
      RelativeLayout emo = rootView.findViewById(id);
      if (emo == null) {
        break missingId;
      }

      id = R.id.emoLayout;
      LinearLayout emoLayout = rootView.findViewById(id);
      if (emoLayout == null) {
        break missingId;
      }

      id = R.id.emoticonPopUp;
      Button emoticonPopUp = rootView.findViewById(id);
      if (emoticonPopUp == null) {
        break missingId;
      }

      id = R.id.firstPost;
      ImageButton firstPost = rootView.findViewById(id);
      if (firstPost == null) {
        break missingId;
      }

      id = R.id.formatBold;
      Button formatBold = rootView.findViewById(id);
      if (formatBold == null) {
        break missingId;
      }

      id = R.id.formatButtons;
      LinearLayout formatButtons = rootView.findViewById(id);
      if (formatButtons == null) {
        break missingId;
      }

      id = R.id.formatItalic;
      Button formatItalic = rootView.findViewById(id);
      if (formatItalic == null) {
        break missingId;
      }

      id = R.id.formatStrike;
      Button formatStrike = rootView.findViewById(id);
      if (formatStrike == null) {
        break missingId;
      }

      id = R.id.formatUnderline;
      Button formatUnderline = rootView.findViewById(id);
      if (formatUnderline == null) {
        break missingId;
      }

      id = R.id.holder;
      RelativeLayout holder = rootView.findViewById(id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.italicLayout;
      LinearLayout italicLayout = rootView.findViewById(id);
      if (italicLayout == null) {
        break missingId;
      }

      id = R.id.mentions;
      MentionedUsersDialog mentions = rootView.findViewById(id);
      if (mentions == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      LinearLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.postToolbar;
      Toolbar postToolbar = rootView.findViewById(id);
      if (postToolbar == null) {
        break missingId;
      }

      id = R.id.quoted_msg;
      TextView quotedMsg = rootView.findViewById(id);
      if (quotedMsg == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.strikeLayout;
      LinearLayout strikeLayout = rootView.findViewById(id);
      if (strikeLayout == null) {
        break missingId;
      }

      id = R.id.subLayout;
      CardView subLayout = rootView.findViewById(id);
      if (subLayout == null) {
        break missingId;
      }

      id = R.id.underlineLayout;
      LinearLayout underlineLayout = rootView.findViewById(id);
      if (underlineLayout == null) {
        break missingId;
      }

      id = R.id.userName;
      EditText userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // Every lookup has succeeded here; the root is cast only now, so a root that is not a
      // ConstraintLayout throws ClassCastException after all the children were found.
      return new ActivityAddPostBinding((ConstraintLayout) rootView, addNewPost, attachImageLayout,
          boldLayout, editPost, emo, emoLayout, emoticonPopUp, firstPost, formatBold, formatButtons,
          formatItalic, formatStrike, formatUnderline, holder, imageView1, imageView2, imageView3,
          italicLayout, mentions, parentLayout, postToolbar, quotedMsg, scrollView, strikeLayout,
          subLayout, underlineLayout, userName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; the
    // exception is a NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
