/*
 * Gives typed access to the views of the add-thread screen layout, whose root is a ScrollView.
 * Callers reach bind either directly with an inflated view or through the inflate overloads, which
 * inflate R.layout.activity_add_thread first. bind looks up each required child by id in a fixed
 * order and reports the first absent one by resource name. Otherwise it passes the views to the
 * private constructor. The root itself is also exposed as a public field, so one view object is
 * reachable two ways.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

/**
 * Each public field is non-null once an instance exists, because only bind constructs one, and
 * only after every lookup has returned a view.
 */
public final class ActivityAddThreadBinding implements ViewBinding {
  /**
   * Root of the tree, narrowed to ScrollView; the same object is also stored in the public
   * parentScroll field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addThread;

  @NonNull
  public final LinearLayout attachImageLayout;

  @NonNull
  public final LinearLayout boldLayout;

  /**
   * Filled from R.id.content_frame, so the id uses an underscore where the field name does not.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RelativeLayout emo;

  @NonNull
  public final LinearLayout emoLayout;

  @NonNull
  public final Button emoticonPopUp;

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

  @NonNull
  public final LinearLayout parentLayout;

  /**
   * Not looked up by id: bind assigns it the root view itself, so parentScroll and getRoot()
   * always return the same object. It is distinct from scrollView, which is a separate lookup.
   */
  @NonNull
  public final ScrollView parentScroll;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageButton selectTopic;

  @NonNull
  public final LinearLayout strikeLayout;

  @NonNull
  public final EditText threadMessage;

  @NonNull
  public final EditText threadTitle;

  @NonNull
  public final Toolbar threadToolbar;

  @NonNull
  public final LinearLayout topicLayout;

  @NonNull
  public final TextView topicTextView;

  @NonNull
  public final LinearLayout underlineLayout;

  @NonNull
  public final EditText userName;

  /**
   * Private, so bind is the only way to obtain an instance; it stores each argument unchecked, and
   * rootView and parentScroll receive the same object from bind.
   */
  private ActivityAddThreadBinding(@NonNull ScrollView rootView, @NonNull Button addThread,
      @NonNull LinearLayout attachImageLayout, @NonNull LinearLayout boldLayout,
      @NonNull FrameLayout contentFrame, @NonNull RelativeLayout emo, @NonNull LinearLayout emoLayout,
      @NonNull Button emoticonPopUp, @NonNull Button formatBold, @NonNull LinearLayout formatButtons,
      @NonNull Button formatItalic, @NonNull Button formatStrike, @NonNull Button formatUnderline,
      @NonNull RelativeLayout holder, @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull LinearLayout italicLayout,
      @NonNull LinearLayout parentLayout, @NonNull ScrollView parentScroll,
      @NonNull ScrollView scrollView, @NonNull ImageButton selectTopic,
      @NonNull LinearLayout strikeLayout, @NonNull EditText threadMessage,
      @NonNull EditText threadTitle, @NonNull Toolbar threadToolbar,
      @NonNull LinearLayout topicLayout, @NonNull TextView topicTextView,
      @NonNull LinearLayout underlineLayout, @NonNull EditText userName) {
    this.rootView = rootView;
    this.addThread = addThread;
    this.attachImageLayout = attachImageLayout;
    this.boldLayout = boldLayout;
    this.contentFrame = contentFrame;
    this.emo = emo;
    this.emoLayout = emoLayout;
    this.emoticonPopUp = emoticonPopUp;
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
    this.parentLayout = parentLayout;
    this.parentScroll = parentScroll;
    this.scrollView = scrollView;
    this.selectTopic = selectTopic;
    this.strikeLayout = strikeLayout;
    this.threadMessage = threadMessage;
    this.threadTitle = threadTitle;
    this.threadToolbar = threadToolbar;
    this.topicLayout = topicLayout;
    this.topicTextView = topicTextView;
    this.underlineLayout = underlineLayout;
    this.userName = userName;
  }

  /**
   * Returns the view that was passed to bind, narrowed to ScrollView, as the ViewBinding interface
   * requires.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with a null parent and attachToParent false, so the tree
   * is returned detached.
   */
  @NonNull
  public static ActivityAddThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflate call, and the root is added by hand when
   * attachToParent is true; parent still lets LayoutInflater build layout params. A null parent
   * with attachToParent true throws NullPointerException at addView. Because the view is added
   * before bind runs, a missing view leaves the tree already attached to parent when the exception
   * propagates.
   */
  @NonNull
  public static ActivityAddThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants with findViewById in a fixed order; the first null stops
   * the search. For example, if selectTopic and userName are both absent, only selectTopic is
   * reported. A null rootView fails with NullPointerException at the first lookup.
   */
  @NonNull
  public static ActivityAddThreadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break, at
    // which point id names the missing view.
    missingId: {
      id = R.id.addThread;
      Button addThread = rootView.findViewById(id);
      if (addThread == null) {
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

      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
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

      id = R.id.parentLayout;
      LinearLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast to ScrollView directly. A layout whose top
      // element is another type therefore fails here with ClassCastException, after the earlier
      // children were found and before the later ones are checked.
      ScrollView parentScroll = (ScrollView) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selectTopic;
      ImageButton selectTopic = rootView.findViewById(id);
      if (selectTopic == null) {
        break missingId;
      }

      id = R.id.strikeLayout;
      LinearLayout strikeLayout = rootView.findViewById(id);
      if (strikeLayout == null) {
        break missingId;
      }

      id = R.id.threadMessage;
      EditText threadMessage = rootView.findViewById(id);
      if (threadMessage == null) {
        break missingId;
      }

      id = R.id.threadTitle;
      EditText threadTitle = rootView.findViewById(id);
      if (threadTitle == null) {
        break missingId;
      }

      id = R.id.threadToolbar;
      Toolbar threadToolbar = rootView.findViewById(id);
      if (threadToolbar == null) {
        break missingId;
      }

      id = R.id.topicLayout;
      LinearLayout topicLayout = rootView.findViewById(id);
      if (topicLayout == null) {
        break missingId;
      }

      id = R.id.topicTextView;
      TextView topicTextView = rootView.findViewById(id);
      if (topicTextView == null) {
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

      // Every lookup has passed. The root is cast to ScrollView again here, which cannot fail once
      // the cast for parentScroll has succeeded.
      return new ActivityAddThreadBinding((ScrollView) rootView, addThread, attachImageLayout,
          boldLayout, contentFrame, emo, emoLayout, emoticonPopUp, formatBold, formatButtons,
          formatItalic, formatStrike, formatUnderline, holder, imageView1, imageView2, imageView3,
          italicLayout, parentLayout, parentScroll, scrollView, selectTopic, strikeLayout,
          threadMessage, threadTitle, threadToolbar, topicLayout, topicTextView, underlineLayout,
          userName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; the
    // exception is a NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
