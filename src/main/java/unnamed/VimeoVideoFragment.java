/*
 * Plays a Vimeo video inside a WebView, using a URL passed as an argument. onCreate reads the URL.
 * onCreateView inflates the layout, binds the WebView and then calls loadVideo, which must run
 * after binding because it configures webView directly. loadVideo extracts the video id with
 * VideoUrlResolver and loads the Vimeo player page with fixed player options.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver;

public class VimeoVideoFragment extends Fragment {

    View rootView;
    WebView webView;
    private String videoUrl;

    private void bindViews() {
        webView = rootView.findViewById(R.id.videoView);
    }


    /**
     * The URL goes into the arguments under "PARAMETER_URL", the key that onCreate reads back.
     */
    public static VimeoVideoFragment newInstance(String vimeoVideoUrl) {
        VimeoVideoFragment f = new VimeoVideoFragment();
        Bundle args = new Bundle();
        args.putString("PARAMETER_URL", vimeoVideoUrl);
        f.setArguments(args);
        return f;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadVideo() {
        // The settings are applied before loadUrl so that the first page load uses them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        final VideoUrlResolver h = new VideoUrlResolver();

        String vimeoId = h.getVimeoVideoId(videoUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false makes the WebView load every navigated URL itself instead of
                // passing it to another app.
                return false;
            }
        });

        // Requests autoplay, hides the title, byline and portrait, and caps the player at 800 by
        // 480.
        String videoParams = "?player_id=player&autoplay=1&title=0&byline=0&portrait=0&api=1&maxheight=480&maxwidth=800";
        webView.loadUrl("http://player.vimeo.com/video/" + vimeoId + videoParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            videoUrl = getArguments().getString("PARAMETER_URL");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_public_vimeo_video, container, false);
        bindViews();
        loadVideo();
        return rootView;
    }
}
