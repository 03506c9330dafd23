/*
 * Runs the OAuth login page in a WebView and returns an authorization code to the caller. The page
 * is loaded from the API base URL with a timestamp and an optional app name, after cache, history
 * and cookies are cleared. A JavaScript alert raised from a login URL ends the activity with
 * result code 1 and the alert text in the "code" extra; other alerts get default handling.
 * onDestroy wipes cache, history and web storage, then detaches and destroys the WebView.
 */
package com.capgemini.edge.capgeminiengagement.activities.authentication;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.APIConnection;

import unnamed.UiUtils;
import unnamed.WebStorageHelper;

public class ActivityWebLogin extends AppCompatActivity {
  WebView webView;
  FrameLayout webContainer;
  ProgressBar progressBar;

  private Toolbar toolbar;
  private TextView titleView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    this.toolbar = (Toolbar) findViewById(R.id.tb_maintoolbar);
    this.titleView = (TextView) findViewById(R.id.tv_title);
    this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
    this.titleView.setAllCaps(false);
    webContainer = (FrameLayout) findViewById(R.id.wv_webLoginWebView);
    // Created in code with the activity context and placed into the container, so clearWebView can
    // later remove and destroy it.
    webView = new WebView(this);
    webContainer.addView(webView);
    setSupportActionBar(toolbar);
    // Status bar coloring
    new UiUtils(this).setStatusBarColor(getResources().getColor(R.color.text));

    new UiUtils(this).applyRegularFont(this.titleView);

    final Drawable backIcon = new UiUtils(this).getBackIcon();
    backIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setHomeAsUpIndicator(backIcon);
      // Show the Up button in the action bar.
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setElevation(0.0F);
    }

    // Enable javascript on webview
    webView.getSettings().setJavaScriptEnabled(true);

    // Debug configuration
    if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
      WebView.setWebContentsDebuggingEnabled(true);
    }

    // Set custom user agent
    webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " com.capgemini.edge.capgeminiengage");
    // Disable zoom control
    webView.getSettings().setBuiltInZoomControls(false);

    // Control urls which will be loaded
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldInterceptUrl(url);
      }

      @TargetApi(Build.VERSION_CODES.N)
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldInterceptUrl(request.getUrl().toString());
      }

      // Returning false from both overloads lets the WebView load every URL itself; the
      // request-based overload is the one called from Android N up.
      private boolean shouldInterceptUrl(String url) {
        // do not intercept any url
        return false;
      }
    });

    // Catch javascript alerts
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onJsAlert(WebView view, String url, String code, JsResult result) {
        // Only alerts from pages whose URL begins with the base URL plus "login" count as login
        // results; returning true consumes the alert, so no dialog appears.
        if (url.startsWith(APIConnection.getInstance().getBaseURL() + "login")) {
          Intent resultIntent = new Intent();
          resultIntent.putExtra("code", code);
          setResult(1, resultIntent);
          ActivityWebLogin.this.finish();
          return true;
        } else
          return super.onJsAlert(view, url, code, result);
      }

      @Override
      public void onProgressChanged(WebView view, int progress) {
        // A finished load (100) is shown as 0, so the bar empties instead of staying full; values
        // 1 to 99 pass through unchanged.
        if (progress == 100) progress = 0;
        ActivityWebLogin.this.progressBar.setProgress(progress);
        super.onProgressChanged(view, progress);
      }
    });

    webView.clearCache(true);
    webView.clearHistory();

    new UiUtils(this).clearCookies();
    // Load OAuth login page
    String url = APIConnection.getInstance().getBaseURL() + "login?time=" + System.currentTimeMillis();
    final String appName = APIConnection.getInstance().getAppNameHeaderValue();
    if (appName != null) {
      url += "&appname=" + appName;
    }
    webView.loadUrl(url);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (null != webView) {
      webView.clearCache(true);
      webView.clearHistory();
      WebStorageHelper.clear(this, 0);
      clearWebView();
    }
  }

  private void clearWebView() {
    if (webView != null) {
      // Removing the view from the container before destroy() keeps the hierarchy from holding a
      // destroyed WebView.
      webContainer.removeAllViews();
      webView.destroy();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // The toolbar Up arrow only finishes; no result was set on this path, so the caller sees a
    // cancelled result.
    if (itemId == android.R.id.home) {
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }
}
