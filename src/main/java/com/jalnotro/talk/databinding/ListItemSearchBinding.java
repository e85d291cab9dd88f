/*
 * Gives typed access to the views of the list_item_search layout: a date line, a title row and
 * three blocks, each a container with a name text and a message text. Either inflate method builds
 * the view tree and hands its root to bind, which finds every child by id in a fixed order and
 * stores them in final fields. bind can also be called alone on a tree that already exists. A
 * missing child stops binding with an exception naming its id, so a built object holds every view.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ListItemSearchBinding implements ViewBinding {

  @NonNull public final TextView dateTime;

  @NonNull public final LinearLayout firstUserLayout;

  @NonNull public final TextView firstUserMessage;

  @NonNull public final TextView firstUserNameTV;

  @NonNull public final TextView searchThreadTitle;

  @NonNull public final LinearLayout searchTitleLayout;

  @NonNull public final LinearLayout secondUserLayout;

  @NonNull public final TextView secondUserMessage;

  @NonNull public final TextView secondUserNameTV;

  @NonNull public final LinearLayout thirdUserLayout;

  @NonNull public final TextView thirdUserMessage;

  @NonNull public final TextView thirdUserNameTV;

  @NonNull public final TextView topicTitle;

  /**
   * The outermost view of the layout, returned by getRoot. bind casts it to LinearLayout only
   * after every lookup, so a tree with another root type fails with ClassCastException at that
   * point.
   */
  @NonNull private final LinearLayout rootView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null here.
   */
  private ListItemSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTime,
      @NonNull LinearLayout firstUserLayout, @NonNull TextView firstUserMessage,
      @NonNull TextView firstUserNameTV, @NonNull TextView searchThreadTitle,
      @NonNull LinearLayout searchTitleLayout, @NonNull LinearLayout secondUserLayout,
      @NonNull TextView secondUserMessage, @NonNull TextView secondUserNameTV,
      @NonNull LinearLayout thirdUserLayout, @NonNull TextView thirdUserMessage,
      @NonNull TextView thirdUserNameTV, @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.dateTime = dateTime;
    this.firstUserLayout = firstUserLayout;
    this.firstUserMessage = firstUserMessage;
    this.firstUserNameTV = firstUserNameTV;
    this.searchThreadTitle = searchThreadTitle;
    this.searchTitleLayout = searchTitleLayout;
    this.secondUserLayout = secondUserLayout;
    this.secondUserMessage = secondUserMessage;
    this.secondUserNameTV = secondUserNameTV;
    this.thirdUserLayout = thirdUserLayout;
    this.thirdUserMessage = thirdUserMessage;
    this.thirdUserNameTV = thirdUserNameTV;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout parameters against, so
    // width and height set on the layout's root are dropped. Use the three-argument form when the
    // row goes inside a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the parent only supplies layout parameters and
    // attaching is done here by hand. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.list_item_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    // Lookups run top to bottom. findViewById searches the root and all its descendants, so a view
    // is found at any depth, and if an id repeats, the first matching view wins.
    missingId: {
      id = R.id.dateTime;
      TextView dateTime = rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.firstUserLayout;
      LinearLayout firstUserLayout = rootView.findViewById(id);
      if (firstUserLayout == null) {
        break missingId;
      }

      id = R.id.firstUserMessage;
      TextView firstUserMessage = rootView.findViewById(id);
      if (firstUserMessage == null) {
        break missingId;
      }

      id = R.id.firstUserNameTV;
      TextView firstUserNameTV = rootView.findViewById(id);
      if (firstUserNameTV == null) {
        break missingId;
      }

      id = R.id.searchThreadTitle;
      TextView searchThreadTitle = rootView.findViewById(id);
      if (searchThreadTitle == null) {
        break missingId;
      }

      id = R.id.searchTitleLayout;
      LinearLayout searchTitleLayout = rootView.findViewById(id);
      if (searchTitleLayout == null) {
        break missingId;
      }

      id = R.id.secondUserLayout;
      LinearLayout secondUserLayout = rootView.findViewById(id);
      if (secondUserLayout == null) {
        break missingId;
      }

      id = R.id.secondUserMessage;
      TextView secondUserMessage = rootView.findViewById(id);
      if (secondUserMessage == null) {
        break missingId;
      }

      id = R.id.secondUserNameTV;
      TextView secondUserNameTV = rootView.findViewById(id);
      if (secondUserNameTV == null) {
        break missingId;
      }

      id = R.id.thirdUserLayout;
      LinearLayout thirdUserLayout = rootView.findViewById(id);
      if (thirdUserLayout == null) {
        break missingId;
      }

      id = R.id.thirdUserMessage;
      TextView thirdUserMessage = rootView.findViewById(id);
      if (thirdUserMessage == null) {
        break missingId;
      }

      id = R.id.thirdUserNameTV;
      TextView thirdUserNameTV = rootView.findViewById(id);
      if (thirdUserNameTV == null) {
        break missingId;
      }

      id = R.id.topicTitle;
      TextView topicTitle = rootView.findViewById(id);
      if (topicTitle == null) {
        break missingId;
      }

      // The cast comes after all thirteen lookups, so a tree that lacks a child reports that child
      // even when its root is not a LinearLayout.
      return new ListItemSearchBinding((LinearLayout) rootView, dateTime, firstUserLayout,
          firstUserMessage, firstUserNameTV, searchThreadTitle, searchTitleLayout, secondUserLayout,
          secondUserMessage, secondUserNameTV, thirdUserLayout, thirdUserMessage, thirdUserNameTV,
          topicTitle);
    }
    // getResourceName turns the number into a name of the form package:id/entry. For example, if
    // secondUserMessage is absent, id still holds R.id.secondUserMessage and the message ends with
    // id/secondUserMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
