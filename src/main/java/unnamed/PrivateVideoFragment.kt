/*
 * Plays one video from a URL inside a fragment using ExoPlayer, optionally sending extra HTTP
 * request headers. The companion builders store the URL and header map in the arguments bundle,
 * and onCreate reads them back. onViewCreated builds the player once the view exists, onPause
 * stops playback, and onDestroyView releases the player. The header map travels through the bundle
 * as a Serializable, so it has to be a HashMap of strings.
 */
package unnamed

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.capgemini.edge.capgeminiengage.R
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

class PrivateVideoFragment() : Fragment() {
    private var videoUrl : String? = null
    private var headers : HashMap<String, String>? = null

    private var player : SimpleExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoUrl = arguments?.getString("PARAMETER_URL")
        // The nullable cast accepts a missing entry, which leaves headers null so requests go out
        // without extra properties.
        headers = arguments?.getSerializable("PARAMETER_HEADERS") as HashMap<String, String>?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_private_video_player, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player together with the view it renders into.
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        player?.setPlayWhenReady(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Player setup needs the inflated view for findViewById, so it runs here; it is skipped
        // entirely when no URL argument was given.
        videoUrl?.let { initializePlayer(it) }
    }

    private fun initializePlayer(s : String){
        context?.let{ context ->
            player = SimpleExoPlayer.Builder(context).build()
            val userAgent = Util.getUserAgent(context, context.packageName)
            val httpDataSourceFactory = DefaultHttpDataSourceFactory(userAgent, null)
            // Each header becomes a default request property, so it is sent with every HTTP
            // request this data source makes for the video.
            headers?.let { httpDataSourceFactory.getDefaultRequestProperties().set(it) }
            val mediaSourceFactory = DefaultDataSourceFactory(context, null, httpDataSourceFactory)
            val uri = Uri.parse(s)
            val mediaItem = ProgressiveMediaSource.Factory(mediaSourceFactory).createMediaSource(uri)
            // view!! relies on this running from onViewCreated, after the view has been created.
            val videoPlayer: PlayerView = view!!.findViewById(R.id.videoPlayer)
            videoPlayer.player = player
            player?.prepare(mediaItem)
            player?.setPlayWhenReady(true)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String?) =
            create(url)

        @JvmStatic
        fun newInstanceWithHeaders(url: String?, map: HashMap<String, String>?) =
            create(url, map)

        /**
         * The default empty map means create(url) stores an empty header map rather than null;
         * newInstanceWithHeaders can still pass null through.
         */
        fun create(url: String?, map: HashMap<String, String>? = HashMap()): PrivateVideoFragment {
            return PrivateVideoFragment().apply {
                arguments = Bundle().apply {
                    putString("PARAMETER_URL", url)
                    putSerializable("PARAMETER_HEADERS", map)
                }
            }
        }
    }
}
