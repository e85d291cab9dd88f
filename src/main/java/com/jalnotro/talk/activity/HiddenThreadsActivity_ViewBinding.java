/*
 * Assigns HiddenThreadsActivity's recycler view and floating button from their layout ids, and
 * clears both again in unbind.
 */
package com.jalnotro.talk.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalnotro.talk.R;

public class HiddenThreadsActivity_ViewBinding implements Unbinder {
  private HiddenThreadsActivity target;

  @UiThread
  public HiddenThreadsActivity_ViewBinding(HiddenThreadsActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HiddenThreadsActivity_ViewBinding(HiddenThreadsActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type; the string names the
    // field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.threadRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mFabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'mFabMenu'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HiddenThreadsActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFabMenu = null;
  }
}
