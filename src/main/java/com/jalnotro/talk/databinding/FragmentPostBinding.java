/*
 * Holds typed references to the views of the post screen layout, whose top view is a LinearLayout.
 * inflate builds the tree from R.layout.fragment_post and passes its top view to bind. bind looks
 * up twenty-nine child views by id in a fixed order, then hands them with the root to the private
 * constructor. The first id with no matching view stops the lookups and becomes a
 * NullPointerException naming that id, so a binding object exists only when every view was found.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalnotro.talk.R;
import com.jalnotro.talk.views.HackyTextView;

public final class FragmentPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authorTextView;

  @NonNull
  public final FloatingActionButton backToTopButton;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final FloatingActionButton fabMenu;

  @NonNull
  public final FloatingActionButton flipFab;

  @NonNull
  public final TextView flipText;

  /**
   * This field is typed only as View, so any widget class under this id is accepted without a cast
   * failure. The same holds for postTriangle and scrimColorView.
   */
  @NonNull
  public final View imageOverlayView;

  @NonNull
  public final ImageView imagePost;

  @NonNull
  public final LinearLayout mainImageContainer;

  @NonNull
  public final ImageButton moreOptions;

  @NonNull
  public final TextView numPosts;

  @NonNull
  public final LinearLayout opBackground;

  @NonNull
  public final CollapsingToolbarLayout postCollapseToolbar;

  @NonNull
  public final TextView postErrorMessage;

  @NonNull
  public final AppBarLayout postParentAppBarLayout;

  /**
   * This is typed as CircularProgressView from the cpv library, so the layout must use that class,
   * or a subclass of it, under this id.
   */
  @NonNull
  public final CircularProgressView postProgress;

  /**
   * This is looked up as the project's HackyTextView class, so the layout must declare that class,
   * or a subclass of it, under this id and not a plain TextView.
   */
  @NonNull
  public final HackyTextView postText;

  @NonNull
  public final View postTriangle;

  @NonNull
  public final RecyclerView postsRecyclerView;

  @NonNull
  public final LinearLayout recyclerViewLayout;

  @NonNull
  public final FloatingActionButton replyFab;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final View scrimColorView;

  @NonNull
  public final FloatingActionButton shareFab;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView showPreviousPosts;

  @NonNull
  public final TextView threadText;

  @NonNull
  public final TextView threadTopic;

  /**
   * This is typed as the AppCompat Toolbar, so a platform android.widget.Toolbar under this id
   * fails the cast in bind.
   */
  @NonNull
  public final Toolbar toolbarForPosts;

  /**
   * The constructor takes the root plus one argument per public field, ordered by field name. bind
   * is its only caller, so adding a view means extending the fields, this parameter list and the
   * call at the end of bind, all at the same position.
   */
  private FragmentPostBinding(@NonNull LinearLayout rootView, @NonNull TextView authorTextView,
      @NonNull FloatingActionButton backToTopButton, @NonNull TextView dateTime,
      @NonNull FloatingActionButton fabMenu, @NonNull FloatingActionButton flipFab,
      @NonNull TextView flipText, @NonNull View imageOverlayView, @NonNull ImageView imagePost,
      @NonNull LinearLayout mainImageContainer, @NonNull ImageButton moreOptions,
      @NonNull TextView numPosts, @NonNull LinearLayout opBackground,
      @NonNull CollapsingToolbarLayout postCollapseToolbar, @NonNull TextView postErrorMessage,
      @NonNull AppBarLayout postParentAppBarLayout, @NonNull CircularProgressView postProgress,
      @NonNull HackyTextView postText, @NonNull View postTriangle,
      @NonNull RecyclerView postsRecyclerView, @NonNull LinearLayout recyclerViewLayout,
      @NonNull FloatingActionButton replyFab, @NonNull TextView replyText,
      @NonNull View scrimColorView, @NonNull FloatingActionButton shareFab,
      @NonNull TextView shareText, @NonNull TextView showPreviousPosts,
      @NonNull TextView threadText, @NonNull TextView threadTopic,
      @NonNull Toolbar toolbarForPosts) {
    this.rootView = rootView;
    this.authorTextView = authorTextView;
    this.backToTopButton = backToTopButton;
    this.dateTime = dateTime;
    this.fabMenu = fabMenu;
    this.flipFab = flipFab;
    this.flipText = flipText;
    this.imageOverlayView = imageOverlayView;
    this.imagePost = imagePost;
    this.mainImageContainer = mainImageContainer;
    this.moreOptions = moreOptions;
    this.numPosts = numPosts;
    this.opBackground = opBackground;
    this.postCollapseToolbar = postCollapseToolbar;
    this.postErrorMessage = postErrorMessage;
    this.postParentAppBarLayout = postParentAppBarLayout;
    this.postProgress = postProgress;
    this.postText = postText;
    this.postTriangle = postTriangle;
    this.postsRecyclerView = postsRecyclerView;
    this.recyclerViewLayout = recyclerViewLayout;
    this.replyFab = replyFab;
    this.replyText = replyText;
    this.scrimColorView = scrimColorView;
    this.shareFab = shareFab;
    this.shareText = shareText;
    this.showPreviousPosts = showPreviousPosts;
    this.threadText = threadText;
    this.threadTopic = threadTopic;
    this.toolbarForPosts = toolbarForPosts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root gets no layout params derived from a parent and is
    // left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is wanted. With true, the inflater would
    // return the parent instead of the layout's top view, and bind would then search and cast the
    // wrong view. Calling addView afterwards gives the same placement while keeping root pointing
    // at the inflated layout.
    View root = inflater.inflate(R.layout.fragment_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind works on any view tree already built from this layout, not only on one that came from
   * inflate. findViewById searches the root and all of its descendants, so the listed ids may sit
   * at any depth.
   */
  @NonNull
  public static FragmentPostBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and fail.
    int id;
    // Success returns from inside the block, so reaching the lines after it always means a lookup
    // failed. id is reassigned before every lookup, so at that point it names the view that was
    // just tried.
    missingId: {
      id = R.id.authorTextView;
      // findViewById is generic, so its result is cast to the declared type here. A view that has
      // this id but a different class throws ClassCastException at this line and never reaches the
      // missing-id message.
      TextView authorTextView = rootView.findViewById(id);
      if (authorTextView == null) {
        break missingId;
      }

      id = R.id.backToTopButton;
      FloatingActionButton backToTopButton = rootView.findViewById(id);
      if (backToTopButton == null) {
        break missingId;
      }

      id = R.id.dateTime;
      TextView dateTime = rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.fabMenu;
      FloatingActionButton fabMenu = rootView.findViewById(id);
      if (fabMenu == null) {
        break missingId;
      }

      id = R.id.flipFab;
      FloatingActionButton flipFab = rootView.findViewById(id);
      if (flipFab == null) {
        break missingId;
      }

      id = R.id.flipText;
      TextView flipText = rootView.findViewById(id);
      if (flipText == null) {
        break missingId;
      }

      id = R.id.imageOverlayView;
      View imageOverlayView = rootView.findViewById(id);
      if (imageOverlayView == null) {
        break missingId;
      }

      id = R.id.imagePost;
      ImageView imagePost = rootView.findViewById(id);
      if (imagePost == null) {
        break missingId;
      }

      id = R.id.mainImageContainer;
      LinearLayout mainImageContainer = rootView.findViewById(id);
      if (mainImageContainer == null) {
        break missingId;
      }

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

      id = R.id.opBackground;
      LinearLayout opBackground = rootView.findViewById(id);
      if (opBackground == null) {
        break missingId;
      }

      id = R.id.postCollapseToolbar;
      CollapsingToolbarLayout postCollapseToolbar = rootView.findViewById(id);
      if (postCollapseToolbar == null) {
        break missingId;
      }

      id = R.id.postErrorMessage;
      TextView postErrorMessage = rootView.findViewById(id);
      if (postErrorMessage == null) {
        break missingId;
      }

      id = R.id.postParentAppBarLayout;
      AppBarLayout postParentAppBarLayout = rootView.findViewById(id);
      if (postParentAppBarLayout == null) {
        break missingId;
      }

      id = R.id.postProgress;
      CircularProgressView postProgress = rootView.findViewById(id);
      if (postProgress == null) {
        break missingId;
      }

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

      id = R.id.postsRecyclerView;
      RecyclerView postsRecyclerView = rootView.findViewById(id);
      if (postsRecyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewLayout;
      LinearLayout recyclerViewLayout = rootView.findViewById(id);
      if (recyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.replyFab;
      FloatingActionButton replyFab = rootView.findViewById(id);
      if (replyFab == null) {
        break missingId;
      }

      id = R.id.replyText;
      TextView replyText = rootView.findViewById(id);
      if (replyText == null) {
        break missingId;
      }

      id = R.id.scrimColorView;
      View scrimColorView = rootView.findViewById(id);
      if (scrimColorView == null) {
        break missingId;
      }

      id = R.id.shareFab;
      FloatingActionButton shareFab = rootView.findViewById(id);
      if (shareFab == null) {
        break missingId;
      }

      id = R.id.shareText;
      TextView shareText = rootView.findViewById(id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.showPreviousPosts;
      TextView showPreviousPosts = rootView.findViewById(id);
      if (showPreviousPosts == null) {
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

      id = R.id.toolbarForPosts;
      Toolbar toolbarForPosts = rootView.findViewById(id);
      if (toolbarForPosts == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all twenty-nine lookups succeed. A root of
      // another class therefore fails here with ClassCastException, even though every child was
      // found.
      return new FragmentPostBinding((LinearLayout) rootView, authorTextView, backToTopButton,
          dateTime, fabMenu, flipFab, flipText, imageOverlayView, imagePost, mainImageContainer,
          moreOptions, numPosts, opBackground, postCollapseToolbar, postErrorMessage,
          postParentAppBarLayout, postProgress, postText, postTriangle, postsRecyclerView,
          recyclerViewLayout, replyFab, replyText, scrimColorView, shareFab, shareText,
          showPreviousPosts, threadText, threadTopic, toolbarForPosts);
    }
    // Example: if a layout lacks both postText and replyFab, the lookups stop at postText, which
    // is the seventeenth check. id then holds R.id.postText, the message names only postText, and
    // replyFab is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name from getResourceName,
    // which carries the id's type and entry name rather than the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
