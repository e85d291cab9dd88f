/*
 * Binds the item_mention layout, a LinearLayout with a divider view and a mention text, to typed
 * fields. bind finds the two children by id and also exposes the root a second time as the field
 * root.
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

public final class ItemMentionBinding implements ViewBinding {
  /**
   * Same instance as the public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView mentionText;

  /**
   * Points to the layout root itself, so this field and getRoot return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  private ItemMentionBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView mentionText, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.divider = divider;
    this.mentionText = mentionText;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Attaching is done below, so the inflated root, not the
    // parent, is what bind receives.
    View root = inflater.inflate(R.layout.item_mention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMentionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.mentionText;
      TextView mentionText = rootView.findViewById(id);
      if (mentionText == null) {
        break missingId;
      }

      // The root needs no lookup and is cast directly, so id stays at the last checked child.
      LinearLayout root = (LinearLayout) rootView;

      return new ItemMentionBinding((LinearLayout) rootView, divider, mentionText, root);
    }
    // Reached only on a break, with id naming the first child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
