/*
 * Shows one social network share button in a RecyclerView row. bindShareButton sets the points
 * text and draws a circular network icon. The outer color is grey when already shared and green
 * otherwise, with the user's primary color inside. A shared button is also dimmed and shows a
 * checkbox. Taps go to ShareClickListener, which asks the SocialMediaManager to share the post
 * only while it is not yet shared.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.UserInfo

class SocialMediaShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  private val pointsToGainTextView = itemView.findViewById<TextView>(R.id.points_gain_text_view)
  private val image = itemView.findViewById<ImageView>(R.id.image)
  private val checkbox = itemView.findViewById<ImageView>(R.id.checkbox)

  fun bindShareButton(socialMediaPostShareButton: SocialMediaPostShareButton,
      socialMediaManager: SocialMediaManager) {
    val context = itemView.context

    pointsToGainTextView.text =
        context.getString(R.string.social_media_connecting_share_points_value,
            socialMediaPostShareButton.points)
    UiUtils(context).applyRegularFont(pointsToGainTextView)
    val outerIconColor: Int

    if (socialMediaPostShareButton.isShared) {
      outerIconColor = ContextCompat.getColor(context, R.color.color_button_grey)
    } else {
      outerIconColor = ContextCompat.getColor(context, R.color.color_button_green)
    }

    val userInfo = UserInfo.getInstance()
    val innerIconColor = userInfo.getPrimaryColor().color

    // Networks other than these four set no drawable here.
    when (socialMediaPostShareButton.network) {
      SocialNetwork.FACEBOOK -> image.setImageDrawable(
          LayerIcons.circleIcon(outerIconColor, R.drawable.ic_fb, innerIconColor))
      SocialNetwork.LINKEDIN -> image.setImageDrawable(
          LayerIcons.circleIcon(outerIconColor, R.drawable.ic_linkedin_white, innerIconColor))
      SocialNetwork.INSTAGRAM -> image.setImageDrawable(
          LayerIcons.circleIcon(outerIconColor, R.drawable.ic_insta, innerIconColor))
      SocialNetwork.TWITTER -> image.setImageDrawable(
          LayerIcons.circleIcon(outerIconColor, R.drawable.ic_twitter, innerIconColor))
      else -> {}
    }

    // The 0.4 alpha and visible checkbox, together with the grey outer color above, mark an
    // already shared button.
    if (socialMediaPostShareButton.isShared) {
      checkbox.visibility = View.VISIBLE
      image.alpha = 0.4f
    }

    // A new listener is set on each bind, replacing the one from the row's previous item.
    image.setOnClickListener(ShareClickListener(socialMediaPostShareButton, socialMediaManager))
  }

  private class ShareClickListener(
      private val socialMediaPostShareButton: SocialMediaPostShareButton,
      private val socialMediaManager: SocialMediaManager) : View.OnClickListener {

    override fun onClick(v: View) {
      // isShared is read at tap time, so tapping a button already marked shared does nothing.
      if (!socialMediaPostShareButton.isShared) {
        socialMediaManager.shareToNetwork(socialMediaPostShareButton.post,
            socialMediaPostShareButton.network)
      }
    }
  }
}
