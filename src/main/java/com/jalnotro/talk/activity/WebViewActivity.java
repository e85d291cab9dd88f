/*
 * Opens the URL given in the launching intent in a WebView with JavaScript on, a back arrow that
 * finishes, and a toolbar title that follows the loaded page. newInstance builds the intent with
 * the "url" extra that onCreate reads, so callers start the screen through it. Links tapped inside
 * the page load in the same WebView.
 */
package com.jalnotro.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnotro.talk.R;

public class WebViewActivity extends AppCompatActivity {
    public String webUrl;
    private Toolbar mToolbar;

    public WebViewActivity() {
    }

    public static Intent newInstance(Context caller, String url) {
        Intent intent = new Intent(caller, WebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is the one newInstance puts under "url".
        webUrl = this.getIntent().getExtras().getString("url");
        setContentView(R.layout.activity_webview);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WebView myWebView = this.findViewById(R.id.webView);
        mToolbar = findViewById(R.id.toolbarForWebView);
        this.setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.purple));
        mToolbar.invalidate();
        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        myWebView.setWebViewClient(new CustomWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The title is set after each page finishes loading, so it follows links the user
                // opens.
                mToolbar.setTitle(view.getTitle());
            }
        });
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.loadUrl(webUrl);
        myWebView.requestFocus();
    }

    public class CustomWebViewClient extends WebViewClient {
        private CustomWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in this view and returning true tells the WebView the host has
            // handled it, so navigation stays inside the app.
            view.loadUrl(url);
            return true;
        }
    }
}
