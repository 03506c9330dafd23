/*
 * Part of the FinestWebView stand-in (see FinestWebView.java): the screen that shows the page, with
 * a toolbar (close, back, forward, page title and URL), a progress bar and the WebView, coloured as
 * the Builder asked.
 */
package com.thefinestartist.finestwebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FinestWebViewActivity extends Activity {

    private WebView webView;
    private TextView titleView;
    private TextView urlView;
    private TextView backView;
    private TextView forwardView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int toolbarColor = intent.getIntExtra(FinestWebView.EXTRA_TOOLBAR_COLOR, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(intent.getIntExtra(FinestWebView.EXTRA_STATUS_BAR_COLOR, 0));
        }
        ColorStateList iconColors = new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}},
                new int[]{intent.getIntExtra(FinestWebView.EXTRA_ICON_PRESSED_COLOR, 0),
                        intent.getIntExtra(FinestWebView.EXTRA_ICON_DISABLED_COLOR, 0),
                        intent.getIntExtra(FinestWebView.EXTRA_ICON_DEFAULT_COLOR, 0)});

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // This toolbar holds only the close, back and forward glyphs with the title and the URL.
        // The library's screen also has a menu (refresh, share, copy link, open with), which this
        // stub does not build.
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setMinimumHeight(dp(56));
        toolbar.addView(icon("\u00d7", iconColors, v -> finish()));
        backView = icon("\u2039", iconColors, v -> webView.goBack());
        toolbar.addView(backView);
        forwardView = icon("\u203a", iconColors, v -> webView.goForward());
        forwardView.setVisibility(intent.getBooleanExtra(FinestWebView.EXTRA_SHOW_ICON_FORWARD, true) ? View.VISIBLE : View.GONE);
        toolbar.addView(forwardView);
        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        titleView = label(18, intent.getIntExtra(FinestWebView.EXTRA_TITLE_COLOR, 0));
        urlView = label(13, intent.getIntExtra(FinestWebView.EXTRA_URL_COLOR, 0));
        titles.addView(titleView);
        titles.addView(urlView);
        toolbar.addView(titles, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(toolbar);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.getProgressDrawable().setColorFilter(intent.getIntExtra(FinestWebView.EXTRA_PROGRESS_BAR_COLOR, 0), PorterDuff.Mode.SRC_IN);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(3)));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                urlView.setText(url);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                updateNavigationIcons();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });

        swipeRefreshLayout = new SwipeRefreshLayout(this);
        swipeRefreshLayout.setEnabled(intent.getBooleanExtra(FinestWebView.EXTRA_SHOW_SWIPE_REFRESH, true));
        swipeRefreshLayout.setColorSchemeColors(intent.getIntExtra(FinestWebView.EXTRA_SWIPE_REFRESH_COLOR, 0));
        swipeRefreshLayout.setOnRefreshListener(webView::reload);
        swipeRefreshLayout.addView(webView);
        root.addView(swipeRefreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String url = intent.getStringExtra(FinestWebView.EXTRA_URL);
        titleView.setText(url);
        updateNavigationIcons();
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void updateNavigationIcons() {
        backView.setEnabled(webView.canGoBack());
        forwardView.setEnabled(webView.canGoForward());
    }

    private TextView icon(String glyph, ColorStateList colors, View.OnClickListener listener) {
        TextView view = label(26, 0);
        view.setText(glyph);
        view.setTextColor(colors);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth(dp(48));
        view.setOnClickListener(listener);
        return view;
    }

    private TextView label(int sp, int color) {
        TextView view = new TextView(this);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
