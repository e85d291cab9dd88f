/*
 * Looks up six views in a TopicListFragment's layout and stores them in its fields when
 * constructed, then sets those fields back to null in unbind. The constructor must come first, and
 * unbind may run only once.
 */
package com.jalnotro.talk.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnotro.talk.R;

public class TopicListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses null to detect a second call.
   */
  private TopicListFragment target;

  @UiThread
  public TopicListFragment_ViewBinding(TopicListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has the wrong type, with the
    // quoted field description in the message.
    target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.mainHeaderContainer, "field 'mHeaderContainer'", ViewGroup.class);
    target.mOverlay = Utils.findRequiredView(source, R.id.headerOverlayView, "field 'mOverlay'");
    target.favTopicExpandable = Utils.findRequiredViewAsType(source, R.id.favouriteTopicExpandableText, "field 'favTopicExpandable'", TextView.class);
    target.favTopicRecyclerView = Utils.findRequiredViewAsType(source, R.id.favouriteTopicRecycler, "field 'favTopicRecyclerView'", RecyclerView.class);
    target.filteredTopicView = Utils.findRequiredViewAsType(source, R.id.topicView, "field 'filteredTopicView'", RecyclerView.class);
    target.filterTopicEditText = Utils.findRequiredViewAsType(source, R.id.filterEditText, "field 'filterTopicEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListFragment target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the instance counts as unbound from this point.
    this.target = null;

    target.mHeaderContainer = null;
    target.mOverlay = null;
    target.favTopicExpandable = null;
    target.favTopicRecyclerView = null;
    target.filteredTopicView = null;
    target.filterTopicEditText = null;
  }
}
