/*
 * Wires the five @BindView fields of SearchResultsActivity to views found by id, and clears them
 * again on unbind. Each lookup goes through findRequiredViewAsType, which requires the view to
 * exist and be of the given class; the quoted field name is there to identify the field in that
 * failure.
 */
package com.jalnotro.talk.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.appbar.AppBarLayout;
import com.jalnotro.talk.R;

public class SearchResultsActivity_ViewBinding implements Unbinder {
  private SearchResultsActivity target;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run, as
   * it does in onCreate before ButterKnife.bind.
   */
  @UiThread
  public SearchResultsActivity_ViewBinding(SearchResultsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultsActivity_ViewBinding(SearchResultsActivity target, View source) {
    this.target = target;

    target.searchParentBarLayout = Utils.findRequiredViewAsType(source, R.id.searchParentAppBarLayout, "field 'searchParentBarLayout'", AppBarLayout.class);
    target.searchToolbar = Utils.findRequiredViewAsType(source, R.id.toolbarForSearch, "field 'searchToolbar'", Toolbar.class);
    target.searchTermTextView = Utils.findRequiredViewAsType(source, R.id.searchTermTextView, "field 'searchTermTextView'", TextView.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchRecyclerView, "field 'searchRecyclerView'", RecyclerView.class);
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.searchProgress, "field 'searchProgress'", CircularProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultsActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchParentBarLayout = null;
    target.searchToolbar = null;
    target.searchTermTextView = null;
    target.searchRecyclerView = null;
    target.searchProgress = null;
  }
}
