/*
 * Shows a dialog that previews a social media post and lets the user add text and share it to
 * Twitter or LinkedIn. newInstance stores the post and the target network's label in the
 * arguments. onViewCreated reads them back into socialMediaPost and shareInstance, then setupViews
 * binds the preview, picks the link and wires the buttons. Share results return through an inline
 * ShareCallback given to SocialShareHelper, which flags the post and forwards to listener.
 * listener is set in onAttach only for a SocialMediaAggregatorFragment parent and is cleared in
 * onDetach.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost

class WishlistShareFragment: DialogFragment() {

    /**
     * Implemented inline for each SocialShareHelper call and also used as the type of listener,
     * which receives the forwarded error and shared events.
     */
    interface ShareCallback {
        fun onSuccess(socialMediaPost: SocialMediaPost)
        fun onError(errorMessage: String)
        fun onShared()
    }

    /**
     * Both lateinit fields are filled only in onViewCreated, so anything that reads them earlier
     * throws.
     */
    lateinit var socialMediaPost: SocialMediaPost
    lateinit var shareInstance: SocialNetwork
    var listener: ShareCallback? = null
    /**
     * Appended to the shared text. setupViews replaces it with the post's own link for Facebook,
     * LinkedIn and Instagram posts, or with an empty string when that link is null.
     */
    var shareLink: String? = null

    companion object {
        fun newInstance(socialMediaPost: SocialMediaPost, shareInstance: SocialNetwork): WishlistShareFragment {
            val instance = WishlistShareFragment()
            val args = Bundle()
            args.putSerializable("SHARE_POST", socialMediaPost)
            // The network is stored by label but read back with SocialNetwork.valueOf, which
            // matches enum constant names, so label and name must agree for this round trip.
            args.putString("SHARE_CONTENT_TYPE", shareInstance.label)
            instance.arguments = args
            return instance
        }
    }

    override fun getTheme(): Int {
        return R.style.dialog_fragment_style
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_social_media, null, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast and the !! throw when the fragment was created without newInstance, because
        // both arguments are then absent.
        socialMediaPost = arguments?.getSerializable("SHARE_POST") as SocialMediaPost
        shareInstance = SocialNetwork.valueOf(arguments?.getString("SHARE_CONTENT_TYPE")!!)
        setupViews()
    }

    private fun bindContent() {
        // The pattern has to match the post's date strings, because parse gets the raw date of
        // whichever network the post belongs to.
        val dtf = DateFormats.createFormat("yyyy-MM-dd HH:mm:ss")
        val uiUtils = UiUtils(context)
        requireView().findViewById<ImageView>(ResourceIds.capgemini_logo).setImageDrawable(LayerIcons.capgeminiSpadeIcon())
        // The post type is compared with each network's label. A type matching none of the four
        // leaves the text, icon and time as laid out, while the thumbnail and points below are
        // still set.
        when (socialMediaPost.type) {
            SocialNetwork.TWITTER.label -> {
                requireView().findViewById<TextView>(ResourceIds.description).text = UiUtils.decodeValue(HtmlUtils.unescape(socialMediaPost.item?.postTwitter?.text))
                requireView().findViewById<ImageView>(ResourceIds.social_media_icon).setImageDrawable(tintedDrawable(requireContext(), R.drawable.ic_twitter_org))
                requireView().findViewById<TextView>(ResourceIds.post_time).text = uiUtils.formatRelativeTime(dtf.parse(socialMediaPost.item?.postTwitter?.date))
            }
            SocialNetwork.FACEBOOK.label -> {
                requireView().findViewById<TextView>(ResourceIds.description).text = UiUtils.decodeValue(HtmlUtils.unescape(socialMediaPost.item?.postFacebook?.text))
                requireView().findViewById<ImageView>(ResourceIds.social_media_icon).setImageDrawable(tintedDrawable(requireContext(), R.drawable.ic_fb_org))
                requireView().findViewById<TextView>(ResourceIds.post_time).text = uiUtils.formatRelativeTime(dtf.parse(socialMediaPost.item?.postFacebook?.date))
            }
            SocialNetwork.INSTAGRAM.label -> {
                requireView().findViewById<TextView>(ResourceIds.description).text = UiUtils.decodeValue(HtmlUtils.unescape(socialMediaPost.item?.postInstagram?.text))
                requireView().findViewById<ImageView>(ResourceIds.social_media_icon).setImageDrawable(tintedDrawable(requireContext(), R.drawable.ic_insta_org))
                requireView().findViewById<TextView>(ResourceIds.post_time).text = uiUtils.formatRelativeTime(dtf.parse(socialMediaPost.item?.postInstagram?.date))
            }
            SocialNetwork.LINKEDIN.label -> {
                requireView().findViewById<TextView>(ResourceIds.description).text = UiUtils.decodeValue(HtmlUtils.unescape(socialMediaPost.item?.postLinkedIn?.text))
                requireView().findViewById<ImageView>(ResourceIds.social_media_icon).setImageDrawable(tintedDrawable(requireContext(), R.drawable.ic_linkedin_org))
                requireView().findViewById<TextView>(ResourceIds.post_time).text = uiUtils.formatRelativeTime(dtf.parse(socialMediaPost.item?.postLinkedIn?.date))
            }
        }
        // Only the first media's thumbnail is used. With no media, the URL handed to Glide is
        // null.
        Glide.with(requireContext()).load(socialMediaPost.item?.medias?.firstOrNull()?.thumbnailUrl).into(requireView().findViewById<ImageView>(ResourceIds.social_media_thumbnail))
        requireView().findViewById<TextView>(ResourceIds.to_gain_value).text = "100 pts"
    }

    fun setupViews() {
        bindContent()
        // Only Twitter and LinkedIn get a share icon, the same two networks the share button acts
        // on. Other networks keep the layout's default.
        when (shareInstance) {
            SocialNetwork.TWITTER -> requireView().findViewById<ImageView>(ResourceIds.share_icon).setImageDrawable(tintedDrawable(requireContext(), R.drawable.ic_twitter_org))
            SocialNetwork.LINKEDIN -> requireView().findViewById<ImageView>(ResourceIds.share_icon).setImageDrawable(tintedDrawable(requireContext(), R.drawable.ic_linkedin_org))
            else -> {}
        }
        // Posts of other networks keep the current link
        val shareLinkFromPost = when(SocialNetwork.valueOf(socialMediaPost.type)) {
            SocialNetwork.FACEBOOK -> {
                socialMediaPost.item?.postFacebook?.link ?: ""
            }
            SocialNetwork.LINKEDIN -> {
                socialMediaPost.item?.postLinkedIn?.link ?: ""
            }
            SocialNetwork.INSTAGRAM -> {
                socialMediaPost.item?.postInstagram?.link ?: ""
            }
            else -> shareLink
        }
        shareLink = shareLinkFromPost

        requireView().findViewById<ImageButton>(ResourceIds.close_btn).setOnClickListener {
            (activity as? ActivityBaseMenu)?.dismissLoading()
            dismiss()
        }

        requireView().findViewById<Button>(ResourceIds.share_btn).setOnClickListener {

            val shareText = requireView().findViewById<EditText>(
                ResourceIds.share_content_edit_text
            ).text.toString()
            // The link goes on its own line after the user's text. For example, text "hi" with
            // link "x" gives "hi", a newline, a space, then "x". With no link, only the newline
            // and space are added.
            val shareContent = shareText + "\n ${shareLink ?: ""}"
            when(shareInstance) {
                SocialNetwork.TWITTER -> {
                    SocialShareHelper.postTweetText(requireContext(), socialMediaPost,  shareContent, object : ShareCallback {
                        override fun onSuccess(socialMediaPost: SocialMediaPost) {
                            // On success, a SocialMediaAggregatorFragment parent is passed to the
                            // Twitter login and the dialog stays open. Without such a parent, the
                            // attempt is reported as unsuccessful and the dialog closes.
                            if (this@WishlistShareFragment.parentFragment is SocialMediaAggregatorFragment) {
                                (this@WishlistShareFragment.parentFragment as? SocialMediaAggregatorFragment)?.let {
                                    SocialShareHelper.loginWithTwitter(it)
                                }
                            } else {
                                context?.let {
                                    listener?.onError(it.getString(R.string.social_media_share_unsuccessful))
                                }
                                dismiss()
                            }
                        }
                        override fun onError(errorMessage: String) {
                            listener?.onError(errorMessage)
                            dismiss()
                        }
                        override fun onShared() {
                            // Sets the flag on this fragment's copy of the post, then notifies
                            // listener and closes.
                            socialMediaPost.twitterShared = true
                            listener?.onShared()
                            dismiss()

                        }
                    })
                }
                SocialNetwork.LINKEDIN -> {
                    // LinkedIn gets the text and the link separately
                    SocialShareHelper.postToLinkedIn(shareText, shareLink ?: "", socialMediaPost, object : ShareCallback {
                        override fun onSuccess(socialMediaPost: SocialMediaPost) {
                            // Only a SocialMediaAggregatorFragment parent can start the LinkedIn
                            // login. The dialog is not dismissed on this path.
                            if (this@WishlistShareFragment.parentFragment is SocialMediaAggregatorFragment) {
                                (this@WishlistShareFragment.parentFragment as? SocialMediaAggregatorFragment)?.let {
                                    SocialShareHelper.startLinkedInLogin(it)
                                }
                            }
                        }

                        override fun onError(errorMessage: String) {
                        }

                        override fun onShared() {
                            // As with Twitter, the post is flagged before listener is told and the
                            // dialog closes.
                            socialMediaPost.linkedinShared = true
                            listener?.onShared()
                            dismiss()
                        }
                    })
                }
                else -> {}
            }
        }
        UiUtils(context).apply {
            this.applyRegularFont(requireView().findViewById<Button>(ResourceIds.share_btn))
            this.applyRegularFont(requireView().findViewById<EditText>(ResourceIds.share_content_edit_text))
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        // After detach, callbacks that arrive later find listener null and notify nobody.
        listener = null
        super.onDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onAttach(context: Context) {
        // Set before super.onAttach. A dialog shown from an activity or any other kind of fragment
        // has no listener, so its share results go unreported.
        listener = if (parentFragment is SocialMediaAggregatorFragment) {
            parentFragment as? SocialMediaAggregatorFragment
        } else {
            null
        }
        super.onAttach(context)
    }

}
