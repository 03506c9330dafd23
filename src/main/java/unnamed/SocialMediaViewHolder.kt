/*
 * Shows one social network as a circular icon button and routes taps to a SocialMediaManager.
 * bindSocialMedia resets the colors, sets the selected look from that network's login check, draws
 * the icon and then attaches the tap handler. setSelectedState changes only the color fields, the
 * alpha and the checkbox, so an icon shows the new colors only when it is drawn after that call.
 * Twitter's login state arrives through a callback, so its row starts unselected and is redrawn
 * once the user is signed in.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.views.ui.SquareImageView
import com.capgemini.edge.capgeminiengage.R

class SocialMediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val imageView = itemView.findViewById<SquareImageView>(R.id.image)
    private val checkBox = itemView.findViewById<ImageView>(R.id.checkbox)

    /**
     * These colors are passed to LayerIcons when icons are drawn. They are set in init, reset on
     * each bind, and changed by setSelectedState.
     */
    var buttonColor: Int = 0
        private set
    var iconColor: Int = 0
        private set

    init {
        buttonColor = ContextCompat.getColor(itemView.context, com.capgemini.edge.capgeminiengage.R.color.color_button_green)
        iconColor = UserInfo.getInstance().getPrimaryColor().getColor()
    }

    /**
     * When the user is logged in to the tapped network, the tap goes to onConnectPlatform;
     * otherwise it goes to onPostTypeSelected. Twitter reads a stored preference flag instead of
     * SocialShareHelper, and after connecting it switches to the unselected colors, alpha and
     * checkbox without redrawing the icon. Instagram and any other network do nothing.
     */
    private fun dispatchSocialMedia(socialMediaType: SocialNetwork, socialMediaManager: SocialMediaManager) {
        when (socialMediaType) {
            SocialNetwork.FACEBOOK -> {
                val facebookToken = SocialShareHelper.isFacebookLoggedIn()
                if (facebookToken) socialMediaManager.onConnectPlatform(socialMediaType)
                else socialMediaManager.onPostTypeSelected(socialMediaType)
            }
            SocialNetwork.TWITTER -> {
                val twitterToken = AppPreferences.getBoolean(AppPreferences.KEY_TWITTER_LOGGED_IN)
                if (twitterToken) {
                    socialMediaManager.onConnectPlatform(socialMediaType)
                    setSelectedState(false)
                } else socialMediaManager.onPostTypeSelected(socialMediaType)
            }
            SocialNetwork.LINKEDIN -> {
                val linkedInToken = SocialShareHelper.isLinkedInLoggedIn()
                if (linkedInToken) socialMediaManager.onConnectPlatform(socialMediaType)
                else socialMediaManager.onPostTypeSelected(socialMediaType)
            }
            else -> {}
        }
    }

    /**
     * The colors are reset first, so a reused holder does not carry the previous row's selected
     * colors into the icon drawn below.
     */
    fun bindSocialMedia(socialMediaType: SocialNetwork, socialMediaManager: SocialMediaManager) {
        buttonColor = ContextCompat.getColor(itemView.context, com.capgemini.edge.capgeminiengage.R.color.color_button_green)
        iconColor = UserInfo.getInstance().getPrimaryColor().getColor()
        when (socialMediaType) {
            SocialNetwork.FACEBOOK -> {
                setSelectedState(SocialShareHelper.isFacebookLoggedIn())
                imageView.setImageDrawable(LayerIcons.circleIcon(iconColor, com.capgemini.edge.capgeminiengage.R.drawable.ic_fb, buttonColor))
            }
            SocialNetwork.TWITTER -> {
                setSelectedState(false)
                imageView.setImageDrawable(LayerIcons.circleIcon(iconColor, com.capgemini.edge.capgeminiengage.R.drawable.ic_twitter, buttonColor))
                // The row stays unselected unless the check calls onSignedIn. That call switches
                // to the selected colors and redraws the icon with them, while onSignedOut leaves
                // the row as it is.
                SocialShareHelper.checkTwitterSignedIn(object : SocialShareHelper.SignStatusCallback {
                    override fun onSignedIn() {
                        setSelectedState(true)
                        squareImageView().setImageDrawable(LayerIcons.circleIcon(iconColor, com.capgemini.edge.capgeminiengage.R.drawable.ic_twitter, buttonColor))
                    }

                    override fun onSignedOut() {}
                })
            }
            // Instagram has no login check, so its icon uses the colors reset at the top of this
            // method.
            SocialNetwork.INSTAGRAM -> {
                imageView.setImageDrawable(LayerIcons.circleIcon(iconColor, com.capgemini.edge.capgeminiengage.R.drawable.ic_insta, buttonColor))
            }
            SocialNetwork.LINKEDIN -> {
                setSelectedState(SocialShareHelper.isLinkedInLoggedIn())
                imageView.setImageDrawable(LayerIcons.circleIcon(iconColor, com.capgemini.edge.capgeminiengage.R.drawable.ic_linkedin_white, buttonColor))
            }
            else -> {}
        }

        imageView.setOnClickListener { dispatchSocialMedia(socialMediaType, socialMediaManager) }
    }


    /**
     * When selected, the icon is grey on a primary-color button at 40% opacity and the checkbox is
     * shown. When unselected, the icon is the primary color on a green button at full opacity, and
     * the checkbox is INVISIBLE, so it keeps its layout space.
     */
    fun setSelectedState(selected: Boolean) {
        val primaryColor = UserInfo.getInstance().getPrimaryColor().getColor()
        iconColor = if (selected) ContextCompat.getColor(itemView.context, com.capgemini.edge.capgeminiengage.R.color.color_button_grey) else primaryColor
        buttonColor = if (selected) {
            imageView.setAlpha(0.4f)
            checkBox.visibility = View.VISIBLE
            primaryColor
        } else {
            checkBox.visibility = View.INVISIBLE
            imageView.setAlpha(1.0f)
            ContextCompat.getColor(itemView.context, com.capgemini.edge.capgeminiengage.R.color.color_button_green)
        }
    }

    /**
     * This exposes the image view so the Twitter sign-in callback can redraw the icon.
     */
    fun squareImageView(): SquareImageView {
        return imageView
    }
}
