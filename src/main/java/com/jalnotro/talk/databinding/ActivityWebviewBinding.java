/*
 * Binds the web view screen layout, rooted at a LinearLayout, to its toolbar and its WebView. The
 * inflate overloads build the tree and pass its root on to bind, and bind can also take a root
 * inflated elsewhere. bind looks up the toolbar and then the WebView by id, throws naming
 * whichever is absent first, and otherwise returns a holder with final references to both.
 */
package com.jalnotro.talk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jalnotro.talk.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbarForWebView;

  @NonNull
  public final WebView webView;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbarForWebView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbarForWebView = toolbarForWebView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller attaches the root later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    missingId: {
      // The AndroidX Toolbar type is expected here; the order of the lookups makes the toolbar the
      // one reported when both views are absent.
      id = R.id.toolbarForWebView;
      Toolbar toolbarForWebView = rootView.findViewById(id);
      if (toolbarForWebView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Created only when both lookups succeed; the root must be a LinearLayout for the cast to
      // hold.
      return new ActivityWebviewBinding((LinearLayout) rootView, toolbarForWebView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
