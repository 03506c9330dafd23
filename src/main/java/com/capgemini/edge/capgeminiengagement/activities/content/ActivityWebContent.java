/*
 * Opens a URL in a WebView under a toolbar that shows the given title. createIntent packs both
 * values under the keys onCreate reads, and a missing title gives an empty toolbar title.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;

/**
 * Shows a web page (PARAMETER_URL) inside the app, under a toolbar with its title
 * (PARAMETER_TITLE); links open in the same view.
 */
public class ActivityWebContent extends ActivityBaseMenu
{

    /**
     * The keys here must match the ones onCreate reads.
     */
    public static Intent createIntent(Context context, String url, String title)
    {
        Intent intent = new Intent(context, ActivityWebContent.class);
        intent.putExtra("PARAMETER_URL", url);
        intent.putExtra("PARAMETER_TITLE", title);
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);
        setupToolbar();
        setupBackButton();

        String title = getIntent().getStringExtra("PARAMETER_TITLE");
        setToolbarTitle(title != null ? title : "");

        WebView webView = findViewById(R.id.web_content);
        // JavaScript and DOM storage are turned on for pages that rely on scripts or local
        // storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another browser app.
        webView.setWebViewClient(new WebViewClient());
        // A missing URL extra passes null to loadUrl.
        webView.loadUrl(getIntent().getStringExtra("PARAMETER_URL"));
    }
}
