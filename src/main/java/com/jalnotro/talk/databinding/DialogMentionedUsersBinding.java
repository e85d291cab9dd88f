/*
 * Binds the mentioned-users dialog layout, rooted at a ConstraintLayout, to the list that shows
 * the mentions. The inflate overloads create the tree and pass its root to bind, which can also be
 * called directly on a root inflated elsewhere. bind looks up the single list by id, throws naming
 * it if it is absent, and otherwise returns a holder with a final reference to that list and to
 * the root.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class DialogMentionedUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mentionsRecyclerView;

  private DialogMentionedUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mentionsRecyclerView) {
    this.rootView = rootView;
    this.mentionsRecyclerView = mentionsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMentionedUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMentionedUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the ConstraintLayout itself; the explicit addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_mentioned_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMentionedUsersBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    missingId: {
      // This is the only required child, so the error below can only ever name
      // mentionsRecyclerView.
      id = R.id.mentionsRecyclerView;
      RecyclerView mentionsRecyclerView = rootView.findViewById(id);
      if (mentionsRecyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here.
      return new DialogMentionedUsersBinding((ConstraintLayout) rootView, mentionsRecyclerView);
    }
    // Turns the stored id into its full resource name so the exception shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
