/*
 * Binds the list_item_thread layout: a LinearLayout root holding an options button, two post-count
 * texts, a plain marker view, the thread and topic texts and their containers. inflate builds the
 * tree and passes its root to bind. bind resolves each child by id in order and either returns a
 * binding holding all of them or throws naming the first absent id.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ListItemThreadBinding implements ViewBinding {

  @NonNull public final ImageButton moreOptions;

  @NonNull public final TextView numPosts;

  @NonNull public final TextView numPostsDark;

  /**
   * Not looked up by id: bind fills it with the root itself, so it is always the same instance
   * that getRoot returns.
   */
  @NonNull public final LinearLayout parentLayout;

  @NonNull public final RelativeLayout relativeLayout;

  /**
   * Held as a plain View, so a widget of any type under that id satisfies the lookup.
   */
  @NonNull public final View sticky;

  @NonNull public final TextView threadText;

  @NonNull public final LinearLayout threadTitleContainer;

  @NonNull public final TextView topicText;

  /**
   * The same object as parentLayout, since both come from the one rootView passed to bind.
   */
  @NonNull private final LinearLayout rootView;

  private ListItemThreadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton moreOptions, @NonNull TextView numPosts,
      @NonNull TextView numPostsDark, @NonNull LinearLayout parentLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull View sticky,
      @NonNull TextView threadText, @NonNull LinearLayout threadTitleContainer,
      @NonNull TextView topicText) {
    this.rootView = rootView;
    this.moreOptions = moreOptions;
    this.numPosts = numPosts;
    this.numPostsDark = numPostsDark;
    this.parentLayout = parentLayout;
    this.relativeLayout = relativeLayout;
    this.sticky = sticky;
    this.threadText = threadText;
    this.threadTitleContainer = threadTitleContainer;
    this.topicText = topicText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so a given parent only shapes layout
    // parameters. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.list_item_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemThreadBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.moreOptions;
      ImageButton moreOptions = rootView.findViewById(id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.numPosts;
      TextView numPosts = rootView.findViewById(id);
      if (numPosts == null) {
        break missingId;
      }

      id = R.id.numPostsDark;
      TextView numPostsDark = rootView.findViewById(id);
      if (numPostsDark == null) {
        break missingId;
      }

      // The root element carries the parentLayout id, so no lookup is made and the root is cast
      // here. A root that is not a LinearLayout throws ClassCastException at this point, before
      // the lookups after it run.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.sticky;
      View sticky = rootView.findViewById(id);
      if (sticky == null) {
        break missingId;
      }

      id = R.id.threadText;
      TextView threadText = rootView.findViewById(id);
      if (threadText == null) {
        break missingId;
      }

      id = R.id.threadTitleContainer;
      LinearLayout threadTitleContainer = rootView.findViewById(id);
      if (threadTitleContainer == null) {
        break missingId;
      }

      id = R.id.topicText;
      TextView topicText = rootView.findViewById(id);
      if (topicText == null) {
        break missingId;
      }

      return new ListItemThreadBinding((LinearLayout) rootView, moreOptions, numPosts, numPostsDark,
          parentLayout, relativeLayout, sticky, threadText, threadTitleContainer, topicText);
    }
    // With sticky absent, for instance, id still holds R.id.sticky and the message names
    // id/sticky.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
