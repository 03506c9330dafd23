/*
 * Plays a video by loading the YouTube embed page with autoplay into a WebView. VideoUrlResolver
 * takes the video id from the given URL, and the URL is also stored as a session value under the
 * video-player analytics key.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver;

import unnamed.AnalyticsConstants;

/**
 * Plays a YouTube video (PARAMETER_VIDEOURL, a watch link) in the YouTube embed player.
 */
public class ActivityYouTubeVideo extends ActivityBaseMenu
{

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video);
        setupToolbar();
        setupBackButton();
        setToolbarTitle("");

        String videoUrl = getIntent().getStringExtra("PARAMETER_VIDEOURL");
        // The raw URL is recorded, not the resolved id.
        storeSessionValue(AnalyticsConstants.VIDEO_PLAYER, videoUrl);

        WebView player = findViewById(R.id.youtube_player);
        player.getSettings().setJavaScriptEnabled(true);
        // Dropping the gesture requirement lets autoplay=1 start playback without a tap.
        player.getSettings().setMediaPlaybackRequiresUserGesture(false);
        player.setWebChromeClient(new WebChromeClient());
        player.setWebViewClient(new WebViewClient());
        // The resolved id goes into the embed path, and autoplay=1 asks the player to start at
        // once.
        player.loadUrl("https://www.youtube.com/embed/" + new VideoUrlResolver().getYoutubeVideoId(videoUrl) + "?autoplay=1");
    }
}
