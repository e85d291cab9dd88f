/*
 * Binds list_item_post, exposing its root LinearLayout and many required children: TextViews,
 * RelativeLayouts, ImageViews, a YouTubePlayerView, a ViewPager, an ImageButton, two
 * ConstraintLayouts, two Guidelines, a HackyTextView and a plain View. Both inflate overloads end
 * in bind. bind looks each child up under the root in the order the fields are declared and throws
 * a NullPointerException naming the first ID that is absent, so it never builds a partly filled
 * binding. parentLayout is not looked up; it is the root view itself. All fields are public and
 * final, so callers read the views directly from the binding.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jalnotro.talk.R;
import com.jalnotro.talk.views.HackyTextView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class ListItemPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authorTextView;

  @NonNull
  public final RelativeLayout bookmarkIcon;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final YouTubePlayerView embeddedYoutubePlayer;

  @NonNull
  public final ImageView gifView;

  @NonNull
  public final ImageView giphyCopyright;

  /**
   * Guideline is a ConstraintLayout helper view. It is found by the XML ID guideline_v_1, which
   * differs in form from the field name.
   */
  @NonNull
  public final Guideline guidelineV1;

  @NonNull
  public final Guideline guidelineV2;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ViewPager imageViewPager;

  @NonNull
  public final RelativeLayout leaderboardView;

  @NonNull
  public final ImageButton morePostOptions;

  @NonNull
  public final ConstraintLayout opBackground;

  @NonNull
  public final LinearLayout parentLayout;

  /**
   * The lookup casts to HackyTextView, so the layout must declare that class or a subclass under
   * postText.
   */
  @NonNull
  public final HackyTextView postText;

  /**
   * Typed as plain View, so any view class satisfies this lookup; only absence makes it fail.
   */
  @NonNull
  public final View postTriangle;

  @NonNull
  public final ImageView publisherAdView;

  private ListItemPostBinding(@NonNull LinearLayout rootView, @NonNull TextView authorTextView,
      @NonNull RelativeLayout bookmarkIcon, @NonNull TextView dateTime,
      @NonNull YouTubePlayerView embeddedYoutubePlayer, @NonNull ImageView gifView,
      @NonNull ImageView giphyCopyright, @NonNull Guideline guidelineV1,
      @NonNull Guideline guidelineV2, @NonNull ConstraintLayout header,
      @NonNull ViewPager imageViewPager, @NonNull RelativeLayout leaderboardView,
      @NonNull ImageButton morePostOptions, @NonNull ConstraintLayout opBackground,
      @NonNull LinearLayout parentLayout, @NonNull HackyTextView postText,
      @NonNull View postTriangle, @NonNull ImageView publisherAdView) {
    this.rootView = rootView;
    this.authorTextView = authorTextView;
    this.bookmarkIcon = bookmarkIcon;
    this.dateTime = dateTime;
    this.embeddedYoutubePlayer = embeddedYoutubePlayer;
    this.gifView = gifView;
    this.giphyCopyright = giphyCopyright;
    this.guidelineV1 = guidelineV1;
    this.guidelineV2 = guidelineV2;
    this.header = header;
    this.imageViewPager = imageViewPager;
    this.leaderboardView = leaderboardView;
    this.morePostOptions = morePostOptions;
    this.opBackground = opBackground;
    this.parentLayout = parentLayout;
    this.postText = postText;
    this.postTriangle = postTriangle;
    this.publisherAdView = publisherAdView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // The manual addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPostBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order decides which ID is reported. If gifView and postText are both missing,
      // the break at gifView skips every later check, so only gifView appears in the message.
      id = R.id.authorTextView;
      TextView authorTextView = rootView.findViewById(id);
      if (authorTextView == null) {
        break missingId;
      }

      id = R.id.bookmarkIcon;
      RelativeLayout bookmarkIcon = rootView.findViewById(id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      id = R.id.dateTime;
      TextView dateTime = rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.embeddedYoutubePlayer;
      // findViewById casts to the library's YouTubePlayerView. A view of another class under this
      // ID throws ClassCastException instead of reaching the missing-view path.
      YouTubePlayerView embeddedYoutubePlayer = rootView.findViewById(id);
      if (embeddedYoutubePlayer == null) {
        break missingId;
      }

      id = R.id.gifView;
      ImageView gifView = rootView.findViewById(id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.giphyCopyright;
      ImageView giphyCopyright = rootView.findViewById(id);
      if (giphyCopyright == null) {
        break missingId;
      }

      // The XML IDs guideline_v_1 and guideline_v_2 map to the fields guidelineV1 and guidelineV2.
      id = R.id.guideline_v_1;
      Guideline guidelineV1 = rootView.findViewById(id);
      if (guidelineV1 == null) {
        break missingId;
      }

      id = R.id.guideline_v_2;
      Guideline guidelineV2 = rootView.findViewById(id);
      if (guidelineV2 == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageViewPager;
      ViewPager imageViewPager = rootView.findViewById(id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.leaderboardView;
      RelativeLayout leaderboardView = rootView.findViewById(id);
      if (leaderboardView == null) {
        break missingId;
      }

      id = R.id.morePostOptions;
      ImageButton morePostOptions = rootView.findViewById(id);
      if (morePostOptions == null) {
        break missingId;
      }

      id = R.id.opBackground;
      ConstraintLayout opBackground = rootView.findViewById(id);
      if (opBackground == null) {
        break missingId;
      }

      // This assignment does not touch id and has no null check. A later failure, such as postText
      // missing, is therefore still reported under its own ID.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.postText;
      HackyTextView postText = rootView.findViewById(id);
      if (postText == null) {
        break missingId;
      }

      id = R.id.postTriangle;
      View postTriangle = rootView.findViewById(id);
      if (postTriangle == null) {
        break missingId;
      }

      id = R.id.publisherAdView;
      ImageView publisherAdView = rootView.findViewById(id);
      if (publisherAdView == null) {
        break missingId;
      }

      // The root cast runs only after all sixteen lookups succeed. A root that is not a
      // LinearLayout throws ClassCastException here, and parentLayout was already cast the same
      // way above.
      return new ListItemPostBinding((LinearLayout) rootView, authorTextView, bookmarkIcon,
          dateTime, embeddedYoutubePlayer, gifView, giphyCopyright, guidelineV1, guidelineV2, header,
          imageViewPager, leaderboardView, morePostOptions, opBackground, parentLayout, postText,
          postTriangle, publisherAdView);
    }
    // getResourceName turns the failing numeric ID into its package:type/name form, so the
    // exception names the view that is missing from list_item_post.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
