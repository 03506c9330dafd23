/*
 * Fills one social wall row from a post. It shows the network icon, the text and date of the
 * matching network's sub-post as a relative time, the first media thumbnail, and a horizontal list
 * of share buttons. The buttons get their own SocialMediaShareAdapter, which receives the
 * SocialMediaManager passed to bind, so a tap reaches the screen hosting the wall.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost

/**
 * One post of the social wall: its network, time, text and first picture, with a share button per
 * network that shows the points to gain and whether the post was shared there.
 */
class SocialMediaPostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(post: SocialMediaPost, socialMediaManager: SocialMediaManager) {
        val context = itemView.context
        val item = post.item
        // The post type is compared with each network's label. Any other type, null included, is
        // read as a LinkedIn post.
        val (text, date, icon) = when (post.type) {
            SocialNetwork.TWITTER.label -> Triple(item?.postTwitter?.text, item?.postTwitter?.date, R.drawable.ic_twitter_org)
            SocialNetwork.FACEBOOK.label -> Triple(item?.postFacebook?.text, item?.postFacebook?.date, R.drawable.ic_fb_org)
            SocialNetwork.INSTAGRAM.label -> Triple(item?.postInstagram?.text, item?.postInstagram?.date, R.drawable.ic_insta_org)
            else -> Triple(item?.postLinkedIn?.text, item?.postLinkedIn?.date, R.drawable.ic_linkedin_org)
        }
        itemView.findViewById<ImageView>(R.id.social_media_icon).setImageDrawable(tintedDrawable(context, icon))
        itemView.findViewById<TextView>(R.id.description).text = UiUtils.decodeValue(HtmlUtils.unescape(text))
        // The date is parsed with the pattern "yyyy-MM-dd HH:mm:ss". When no time comes back, the
        // label is emptied so a recycled row shows no stale time.
        val time = DateFormats.parse("yyyy-MM-dd HH:mm:ss", date)
        itemView.findViewById<TextView>(R.id.post_time).text = if (time != null) UiUtils(context).formatRelativeTime(time) else ""
        val thumbnail = itemView.findViewById<ImageView>(R.id.social_media_thumbnail)
        val thumbnailUrl = item?.medias?.firstOrNull()?.thumbnailUrl
        thumbnail.visibility = if (thumbnailUrl == null) View.GONE else View.VISIBLE
        // Loading runs even with a null URL, so Glide replaces whatever picture a recycled row
        // held.
        Glide.with(context).load(thumbnailUrl).into(thumbnail)

        // Four buttons in a fixed order: Facebook, Twitter, LinkedIn, Instagram. Each is worth
        // SHARE_POINTS and is marked from the post's shared flag for that network.
        val buttons = listOf(
            SocialMediaPostShareButton(post, SocialNetwork.FACEBOOK, SHARE_POINTS, post.fbShared),
            SocialMediaPostShareButton(post, SocialNetwork.TWITTER, SHARE_POINTS, post.twitterShared),
            SocialMediaPostShareButton(post, SocialNetwork.LINKEDIN, SHARE_POINTS, post.linkedinShared),
            SocialMediaPostShareButton(post, SocialNetwork.INSTAGRAM, SHARE_POINTS, post.instagramShared))
        // A fresh adapter on every bind ties the buttons to the post now shown rather than to the
        // row's previous post.
        itemView.findViewById<RecyclerView>(R.id.list_social_media_share_btns).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = SocialMediaShareAdapter(buttons, socialMediaManager)
        }
    }

    companion object {
        /** The points a share gives, as the share dialog shows them. */
        const val SHARE_POINTS = 100
    }
}
