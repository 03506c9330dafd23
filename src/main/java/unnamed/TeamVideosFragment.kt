/*
 * Builds a vertical list in code, without a layout file, whose adapter reads the Video list passed
 * in the arguments under ARG_VIDEOS and binds one VideoViewHolder per item. A tap on a card opens
 * ActivityVideoPlayer with the video's URL and headline as extras.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVideoPlayer
import com.capgemini.edge.capgeminiengagement.api.Video

/**
 * The team's welcome videos (ARG_VIDEOS) as video cards; a tap plays the video.
 */
class TeamVideosFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.addItemDecoration(SpacingDecoration())
        @Suppress("UNCHECKED_CAST")
        val videos = arguments?.getSerializable(ARG_VIDEOS) as? List<Video> ?: emptyList()
        list.adapter = object : RecyclerView.Adapter<VideoViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
                val holder = VideoViewHolder(parent.context, LayoutInflater.from(parent.context).inflate(R.layout.list_row_videosimple, parent, false))
                // Views must be looked up before bind is first called on this holder.
                holder.setupViews()
                // Set once per holder; the holder hands over whichever video is bound at tap time,
                // so a recycled holder needs no new listener.
                holder.setOnOpenListener { video ->
                    startActivity(Intent(context, ActivityVideoPlayer::class.java)
                        .putExtra("PARAMETER_VIDEOURL", video.videoURL)
                        .putExtra("PARAMETER_VIDEOTITLE", video.headline))
                }
                return holder
            }

            override fun onBindViewHolder(holder: VideoViewHolder, position: Int) = holder.bind(videos[position])

            override fun getItemCount(): Int = videos.size
        }
        return list
    }

    companion object {
        const val ARG_VIDEOS = "VIDEOS"
    }
}
