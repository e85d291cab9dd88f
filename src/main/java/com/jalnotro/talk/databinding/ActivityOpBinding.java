/*
 * Binds the ten child views of the op layout, plus its CoordinatorLayout root, to typed final
 * fields, including a DismissibleImageView, a HackyTextView and a plain View. The inflate
 * overloads inflate the layout and hand the root to bind. bind looks up each id in a fixed order
 * and calls the private constructor only when all are found. If any lookup returns null, bind
 * throws naming that id, so a constructed binding never holds a null field.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.dmallcott.dismissibleimageview.DismissibleImageView;
import com.jalnotro.talk.R;
import com.jalnotro.talk.views.HackyTextView;

public final class ActivityOpBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView authorTextView;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final DismissibleImageView imagePost;

  @NonNull
  public final TextView numPosts;

  @NonNull
  public final LinearLayout opBackground;

  @NonNull
  public final HackyTextView postText;

  /**
   * Typed only as View, so the binding places no requirement on which view class the layout uses
   * for this id.
   */
  @NonNull
  public final View postTriangle;

  @NonNull
  public final TextView threadText;

  @NonNull
  public final TextView threadTopic;

  @NonNull
  public final Toolbar toolbarSinglePost;

  /**
   * Private, so bind is the only caller and every argument has already been checked for null.
   */
  private ActivityOpBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView authorTextView,
      @NonNull TextView dateTime, @NonNull DismissibleImageView imagePost,
      @NonNull TextView numPosts, @NonNull LinearLayout opBackground,
      @NonNull HackyTextView postText, @NonNull View postTriangle, @NonNull TextView threadText,
      @NonNull TextView threadTopic, @NonNull Toolbar toolbarSinglePost) {
    this.rootView = rootView;
    this.authorTextView = authorTextView;
    this.dateTime = dateTime;
    this.imagePost = imagePost;
    this.numPosts = numPosts;
    this.opBackground = opBackground;
    this.postText = postText;
    this.postTriangle = postTriangle;
    this.threadText = threadText;
    this.threadTopic = threadTopic;
    this.toolbarSinglePost = toolbarSinglePost;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither given container layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is true the root is added to parent below,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_op, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run authorTextView, dateTime, imagePost, numPosts, opBackground, postText,
   * postTriangle, threadText, threadTopic, toolbarSinglePost; the first one missing is the only
   * one reported.
   */
  @NonNull
  public static ActivityOpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.authorTextView;
      TextView authorTextView = rootView.findViewById(id);
      if (authorTextView == null) {
        break missingId;
      }

      id = R.id.dateTime;
      TextView dateTime = rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.imagePost;
      DismissibleImageView imagePost = rootView.findViewById(id);
      if (imagePost == null) {
        break missingId;
      }

      id = R.id.numPosts;
      TextView numPosts = rootView.findViewById(id);
      if (numPosts == null) {
        break missingId;
      }

      id = R.id.opBackground;
      LinearLayout opBackground = rootView.findViewById(id);
      if (opBackground == null) {
        break missingId;
      }

      id = R.id.postText;
      // The view found under this id is cast to HackyTextView on assignment, which throws
      // ClassCastException if the layout uses a different class there.
      HackyTextView postText = rootView.findViewById(id);
      if (postText == null) {
        break missingId;
      }

      id = R.id.postTriangle;
      View postTriangle = rootView.findViewById(id);
      if (postTriangle == null) {
        break missingId;
      }

      id = R.id.threadText;
      TextView threadText = rootView.findViewById(id);
      if (threadText == null) {
        break missingId;
      }

      id = R.id.threadTopic;
      TextView threadTopic = rootView.findViewById(id);
      if (threadTopic == null) {
        break missingId;
      }

      id = R.id.toolbarSinglePost;
      Toolbar toolbarSinglePost = rootView.findViewById(id);
      if (toolbarSinglePost == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all ten lookups succeed, so a root of
      // another type fails here with ClassCastException.
      return new ActivityOpBinding((CoordinatorLayout) rootView, authorTextView, dateTime,
          imagePost, numPosts, opBackground, postText, postTriangle, threadText, threadTopic,
          toolbarSinglePost);
    }
    // id holds the value set just before the failed lookup, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
