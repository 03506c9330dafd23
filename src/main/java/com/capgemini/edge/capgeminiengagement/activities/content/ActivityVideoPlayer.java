/*
 * Plays the video whose URL comes from the "PARAMETER_VIDEOURL" extra, in a fragment placed in
 * vimeo_frame_holder. onCreate finds the views, sets up the toolbar, stores the URL as a session
 * value and calls loadVideo. loadVideo chooses the fragment from two boolean extras. A public
 * direct URL plays as given, with optional headers, and a public non-direct URL goes to the Vimeo
 * fragment. A private URL is first handed to VideoUrlResolver, whose callback plays the direct URL
 * it found or falls back to the Vimeo fragment. Switching to landscape or portrait turns full
 * screen on or off.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver;

import java.util.HashMap;

import unnamed.AnalyticsConstants;
import unnamed.PrivateVideoFragment;
import unnamed.VimeoVideoFragment;
import unnamed.UiUtils;

public class ActivityVideoPlayer extends ActivityBase {

    Toolbar toolbar;
    TextView titleView;

    /**
     * Must run before setupToolbar, which uses toolbar and titleView.
     */
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tb_maintoolbar);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    private void loadVideo(String videoUrl) {
        boolean isPublic = getIntent().getBooleanExtra("PARAMETER_IS_PUBLIC", false);
        boolean isDirect = getIntent().getBooleanExtra("PARAMETER_IS_DIRECT", false);
        HashMap<String, String> headers = null;
        try {
            // A missing extra gives null headers. A value that is not a HashMap fails the cast and
            // also ends up as null, and only the outer map type is checked at runtime.
            headers = (HashMap<String, String>) getIntent().getSerializableExtra("PARAMETER_HEADERS");
        } catch (ClassCastException e) {
            headers = null;
        }

        if(isPublic) {
            if(isDirect) {
                // A public direct request with a null or empty URL shows no fragment.
                if(videoUrl != null && !videoUrl.isEmpty()) {
                    showFragment(PrivateVideoFragment.newInstanceWithHeaders(videoUrl, headers));
                }
            } else {
                showFragment(VimeoVideoFragment.newInstance(videoUrl));
            }
        } else {
            VideoUrlResolver urlResolver = new VideoUrlResolver();
            urlResolver.setUrlListener(new VideoUrlResolver.VideoUrlListener() {
                @Override
                public void onVideoUrlReady(final String directUrl) {

                    // A non-empty direct URL plays without headers. Otherwise the original URL
                    // goes to the Vimeo fragment, so a failed resolve still shows something.
                    if(directUrl != null && !directUrl.isEmpty()) {
                        attachVideoFragment(ActivityVideoPlayer.this,
                                PrivateVideoFragment.newInstance(directUrl));
                    } else {
                        attachVideoFragment(ActivityVideoPlayer.this,
                                VimeoVideoFragment.newInstance(videoUrl));
                    }
                }
            });

            urlResolver.fetchVimeoVideoUrl(videoUrl);
        }
    }

    static void attachVideoFragment(ActivityVideoPlayer activity, Fragment fragment) {
        activity.showFragment(fragment);
    }

    /**
     * replace swaps out any fragment already in the holder instead of stacking a second player.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.vimeo_frame_holder, fragment)
                .commit();
    }

    @Override
    public void onConfigurationChanged(Configuration _newConfig) {
        super.onConfigurationChanged(_newConfig);

        // Landscape hides the action bar and goes full screen, and portrait reverses both. Any
        // other orientation value changes nothing.
        switch (_newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle inst) {
        super.onCreate(inst);
        setContentView(R.layout.activity_vimeo_video);
        findViews();
        setupToolbar();
        String videoUrl = getIntent().getStringExtra("PARAMETER_VIDEOURL");

        // Records the URL, which may be null, under the video player analytics key.
        storeSessionValue(AnalyticsConstants.VIDEO_PLAYER, videoUrl);

        loadVideo(videoUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item closes the screen, and every other item goes to the base class.
        if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);

        finish();
        return true;
    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        // The title text is cleared, and the toolbar colour comes from the user's primary colour.
        titleView.setText("");
        new UiUtils(this).setActionBarBackground(UserInfo.getInstance().getPrimaryColor(), UserInfo.getInstance().getPrimaryColorHex());
        new UiUtils(this).applyRegularFont(titleView);

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
