/*
 * Binds the emoticon_window layout, whose LinearLayout root holds a RecyclerView. inflate builds
 * the tree and forwards it to bind, which checks that the RecyclerView is present and otherwise
 * throws NullPointerException naming its ID.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class EmoticonWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView emoticonRecyclerView;

  @NonNull
  public final LinearLayout popupWindow;

  private EmoticonWindowBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView emoticonRecyclerView, @NonNull LinearLayout popupWindow) {
    this.rootView = rootView;
    this.emoticonRecyclerView = emoticonRecyclerView;
    this.popupWindow = popupWindow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmoticonWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmoticonWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens in the next step and
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.emoticon_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmoticonWindowBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.emoticonRecyclerView;
      RecyclerView emoticonRecyclerView = rootView.findViewById(id);
      if (emoticonRecyclerView == null) {
        break missingId;
      }

      // popupWindow is the root itself, not a child, so it needs no lookup and cannot be missing;
      // this field and getRoot return the same object.
      LinearLayout popupWindow = (LinearLayout) rootView;

      // Casting the root to LinearLayout throws ClassCastException if bind is handed a view of
      // another type.
      return new EmoticonWindowBinding((LinearLayout) rootView, emoticonRecyclerView, popupWindow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
