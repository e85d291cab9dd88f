/*
 * Binds list_item_newsletter, exposing its root LinearLayout and five required children: three
 * TextViews, an ImageView and an android.widget.Switch. inflate always routes through bind. bind
 * looks the children up in field order and stops at the first that is missing, putting that view's
 * resource name into a NullPointerException, and no binding object is created. The fields are
 * final, so a binding keeps referring to the views found when it was bound.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ListItemNewsletterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView longDescription;

  @NonNull
  public final ImageView sectionImage;

  @NonNull
  public final TextView sectionText;

  @NonNull
  public final TextView shortDescription;

  @NonNull
  public final Switch subscribeSwitch;

  private ListItemNewsletterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView longDescription, @NonNull ImageView sectionImage,
      @NonNull TextView sectionText, @NonNull TextView shortDescription,
      @NonNull Switch subscribeSwitch) {
    this.rootView = rootView;
    this.longDescription = longDescription;
    this.sectionImage = sectionImage;
    this.sectionText = sectionText;
    this.shortDescription = shortDescription;
    this.subscribeSwitch = subscribeSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewsletterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewsletterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only shapes the root's layout params. Adding to the
    // parent happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_newsletter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewsletterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in the order longDescription, sectionImage, sectionText, shortDescription,
      // subscribeSwitch. If sectionImage and subscribeSwitch are both absent, the break at
      // sectionImage means only sectionImage is reported.
      id = R.id.longDescription;
      TextView longDescription = rootView.findViewById(id);
      if (longDescription == null) {
        break missingId;
      }

      id = R.id.sectionImage;
      ImageView sectionImage = rootView.findViewById(id);
      if (sectionImage == null) {
        break missingId;
      }

      id = R.id.sectionText;
      TextView sectionText = rootView.findViewById(id);
      if (sectionText == null) {
        break missingId;
      }

      id = R.id.shortDescription;
      TextView shortDescription = rootView.findViewById(id);
      if (shortDescription == null) {
        break missingId;
      }

      id = R.id.subscribeSwitch;
      // The view under this ID must be an android.widget.Switch or a subclass of it. Any other
      // class makes the implicit cast throw ClassCastException.
      Switch subscribeSwitch = rootView.findViewById(id);
      if (subscribeSwitch == null) {
        break missingId;
      }

      return new ListItemNewsletterBinding((LinearLayout) rootView, longDescription, sectionImage,
          sectionText, shortDescription, subscribeSwitch);
    }
    // id holds the last ID tried, which is the missing one, because each break happens right after
    // its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
