/*
 * Shows one news item taken from a view model shared with the host activity. Once the view exists
 * and the view model already holds news, onViewCreated applies fonts and then runs a fixed series
 * of setup steps that fill the title, date line, HTML body, import source, bookmark, read-more,
 * share, like and team-member sections. Reactions and comment counts arrive later, through a
 * LiveData observer and an Rx subscription, and update the like button and counters as data comes
 * in. The `liked` flag is shared between the reactions observer and the like button's click
 * handler, and the comment subscription is disposed when the view is destroyed.
 */
package unnamed

import androidx.core.content.ContextCompat
import io.reactivex.disposables.Disposable
import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNewsDetail
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityShareInEngageSelectRecipients
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityTeamMember
import com.capgemini.edge.capgeminiengagement.api.APIEntity
import com.capgemini.edge.capgeminiengagement.api.TeamMember
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.UserContentReaction
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView
import com.capgemini.edge.capgeminiengagement.views.content.HorizontalRcForLikedNews


/**
 * Acts as the HTML view's listener, so a finished page load starts media playback, and as the
 * content listener, so taps on a team member in the liked-by row open that member's screen.
 */
class NewsDetailFragment : Fragment(), HTMLContentView.WebViewListener, ContentListener {

    companion object {
        /**
         * Takes no arguments, because everything the fragment shows is read from the
         * activity-scoped view model.
         */
        fun create() = NewsDetailFragment()
    }

    /**
     * Lazy, so the view model is only fetched on first use, after the fragment is attached;
     * requireActivity throws before that. Scoping it to the activity means the fragment and its
     * activity share one instance.
     */
    private val viewModel : NewsDetailViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(NewsDetailViewModel::class.java)
    }

    /**
     * Whether the current user has liked this item. The reactions observer sets it to true when a
     * reaction carries the user's id, and each click that passes the network check flips it; the
     * observer itself never sets it back to false.
     */
    private var liked: Boolean = false
    /**
     * Stays null when comments are hidden; otherwise it is disposed in onDestroyView so count
     * events stop touching this view.
     */
    private var commentSubscription: Disposable? = null

    /***
     * Sets text from contentString into Clipboard
     * @param contentString : String
     */
    private fun copyToClipboard(contentString: String) {
        // Must run while attached: a null activity gives null, and the non-null cast to
        // ClipboardManager then throws.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("UserClipData", contentString)
        clipboard.setPrimaryClip(clipData)
        Toast.makeText(activity, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
    }

    private fun setupTeamMembers() {
        val members = viewModel.getTeamMembers()
        // True only for a list that is non-null and non-empty; a null or empty list leaves the
        // recycler view and title exactly as the layout defines them.
        val useMembers = members?.isEmpty() == false
        if(useMembers) {
            // The check above guarantees members is non-null at this point.
            val customMembers = TeamMemberCustom.convertTeamMemberListToTeamMemberCustomList(members!!)
            val adapter = TeamMemberAdapter(
                activity,
                customMembers,
                1
            )
            requireView().findViewById<RecyclerView>(ResourceIds.team_members_recycler_view).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(ResourceIds.team_members_recycler_view).layoutManager = LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(ResourceIds.team_members_recycler_view).addItemDecoration(SpacingDecoration())
            requireView().findViewById<RecyclerView>(ResourceIds.team_members_recycler_view).adapter = adapter
            requireView().findViewById<RecyclerView>(ResourceIds.team_members_recycler_view).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ResourceIds.team_members_title).visibility = View.VISIBLE
        }
    }

    private fun setupLikes() {
        // Tells the liked-by row whether team-member data may be shown, before any reactions
        // arrive.
        requireView().findViewById<HorizontalRcForLikedNews>(ResourceIds.who_liked_the_news_recycler_view)
            .setDataEnabled(viewModel.isShowTeamMembersEnabled())

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; it runs once
        // for each new reactions list.
        viewModel.getReactions().observe(viewLifecycleOwner, object : Observer<List<UserContentReaction>> {
            override fun onChanged(reactions: List<UserContentReaction>?) {
                // The cast below assumes the host is ActivityNewsDetail; the activity check skips
                // updates that arrive while the fragment is detached.
                if (activity != null && reactions != null) {
                    (activity as ActivityNewsDetail).dismissLoading()
                    // Only reactions that carry a team member feed the liked-by row; reactions
                    // without one are skipped here.
                    var members : MutableList<TeamMember> = mutableListOf()
                    for (reaction in reactions) {
                        val memberMaybe = reaction.teamMember
                        if(memberMaybe != null) {
                            members.add(memberMaybe)
                        }
                        // A reaction from the current user switches the button to its unlike look
                        // and sets liked. A list without the user leaves the earlier state
                        // unchanged.
                        if (reaction.idUser == UserInfo.getInstance().user.idUser) {
                            liked = true
                            requireView().findViewById<Button>(ResourceIds.like_btn).text =
                                activity?.getString(R.string.unlike)
                            requireView().findViewById<Button>(ResourceIds.like_btn)
                                .setTextColor(ContextCompat.getColor(requireActivity(), R.color.secondary_action_button_text))
                            requireView().findViewById<Button>(ResourceIds.like_btn)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_unlike_icon_white,
                                    0,
                                    0,
                                    0
                                )
                            requireView().findViewById<Button>(ResourceIds.like_btn)
                                .setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.secondary_action_button))
                        }
                    }
                    val customs = TeamMemberCustom.convertTeamMemberListToTeamMemberCustomSet(members)

                    // The count shown comes from getLikeCount, not from the size of the member
                    // set, and the fragment is passed as the listener for member taps.
                    requireView().findViewById<HorizontalRcForLikedNews>(ResourceIds.who_liked_the_news_recycler_view)
                        .setRecyclerViewData(
                            customs,
                            viewModel.getLikeCount(),
                            this@NewsDetailFragment
                        )
                    // The like click handler disables the button, and this observer is the place
                    // where it is enabled again.
                    requireView().findViewById<Button>(ResourceIds.like_btn).isEnabled = true
                }
            }
        })

        // Called after the observer is registered, so the refreshed reactions reach it.
        viewModel.refreshReactions()
    }

    private fun setupComments() {
        // When comments are hidden, no subscription is made and commentSubscription stays null.
        if(viewModel.areCommentsHidden()) {
            return
        }
        // Events with a zero count are ignored completely. For example, a count of 3 for this
        // content's id sets the text from comment_count_comments with 3 and shows the view.
        commentSubscription = CommentCounter.getInstance().subscribe { counterComment ->
            if (counterComment.count == 0) {
                return@subscribe
            }
            // The text only changes for events about this content. The visibility line below runs
            // for every non-zero event, and the safe calls skip both when there is no view.
            if(viewModel.getIdContentOrEmpty() == counterComment.contentId) {
                view?.findViewById<TextView>(ResourceIds.comments_count)?.text = CGApplication.getAppContext().getString(R.string.comment_count_comments, counterComment.count)
            }
            view?.findViewById<TextView>(ResourceIds.comments_count)?.visibility = View.VISIBLE
        }
    }

    private fun setupBookmark() {
        // The bookmark is hidden only when the boolean LiveData holds true; false or a value not
        // yet set keeps it visible.
        requireView().findViewById<BookmarkButton>(ResourceIds.bookmark_button).visibility =
            if (viewModel.getBooleanLiveData().value == true) View.GONE else View.VISIBLE
    }

    private fun setupBookmarkContent() {
        // Both casts are nullable, so a missing activity or news value reaches the button as null.
        requireView().findViewById<BookmarkButton>(ResourceIds.bookmark_button).setAssociatedContent(viewModel.getContentId(), activity as ActivityBaseMenu?, viewModel.getNewsLiveData().value as APIEntity?)
    }

    private fun setupCategory() {
        // The date line is filled from getFormattedDate; a null or blank value leaves the view
        // untouched.
        val categoryText = viewModel.getFormattedDate()
        if(categoryText.isNullOrBlank()) {
            return
        }
        requireView().findViewById<TextView>(ResourceIds.category_and_date).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ResourceIds.category_and_date).text = categoryText
    }

    private fun setupContent() {
        requireView().findViewById<HTMLContentView>(ResourceIds.content).visibility = View.VISIBLE
        requireView().findViewById<HTMLContentView>(ResourceIds.content).setContentText(viewModel.getContentText())
        requireView().findViewById<HTMLContentView>(ResourceIds.content).setWebViewListener(this)
        // When the HTML view needs storage access, the request uses HTMLContentView.marker as its
        // code; onRequestPermissionsResult matches that code and opens the file once access is
        // granted.
        requireView().findViewById<HTMLContentView>(ResourceIds.content).setOnEventListener(object : HTMLContentView.OnEventListener {
            override fun onStoragePermissionRequired() {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), HTMLContentView.marker)
            }
        })
    }

    private fun applyTextStyles() {
        // Fonts are applied before any setup step runs, and they are applied even to views that
        // stay hidden.
        UiUtils(activity).apply {
            applyRegularFont(requireView().findViewById<TextView>(ResourceIds.category_and_date))
            applyRegularFont(requireView().findViewById<Button>(ResourceIds.read_more_btn))
            applyMediumFont(requireView().findViewById<TextView>(ResourceIds.news_title))
            applyLightFont(requireView().findViewById<HTMLContentView>(ResourceIds.content))
            applyLightFont(requireView().findViewById<TextView>(ResourceIds.news_import_source))
            applyMediumFont(requireView().findViewById<Button>(ResourceIds.like_btn))
            applyMediumFont(requireView().findViewById<Button>(ResourceIds.share_below_content_btn))
            applyMediumFont(requireView().findViewById<Button>(ResourceIds.share_btn))
            applyBoldFont(requireView().findViewById<TextView>(ResourceIds.team_members_title))
        }

    }

    private fun setupImportSource() {
        // A null or blank source leaves the view as the layout defines it.
        val importSource = viewModel.getImportSource() ?: return
        if(importSource.isBlank()) {
            return
        }
        requireView().findViewById<TextView>(ResourceIds.news_import_source).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ResourceIds.news_import_source).text = importSource
    }

    private fun setupLikeButton() {
        // The liked-by row and the like button are only made visible and wired when likes are
        // enabled.
        if (viewModel.isLikesEnabled()) {
            requireView().findViewById<HorizontalRcForLikedNews>(ResourceIds.who_liked_the_news_recycler_view).visibility = View.VISIBLE
            requireView().findViewById<Button>(ResourceIds.like_btn).visibility = View.VISIBLE
            requireView().findViewById<Button>(ResourceIds.like_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Without a network, the click only shows an alert and changes neither liked
                    // nor the button.
                    if (!UiUtils(CGApplication.getAppContext()).isNetworkAvailable()) {
                        UiUtils(activity).showAlert(getString(R.string.error_connectionTitle), getString(R.string.Error_LikeNoConnection))
                        return
                    }
                    // The button changes to its new look before any reply arrives and stays
                    // disabled until the reactions observer enables it again.
                    if (!liked) {
                        viewModel.likeContent(null)
                        requireView().findViewById<Button>(ResourceIds.like_btn).isEnabled = false
                        requireView().findViewById<Button>(ResourceIds.like_btn).text = getString(R.string.unlike)
                        requireView().findViewById<Button>(ResourceIds.like_btn).setTextColor(ContextCompat.getColor(requireActivity(), R.color.secondary_action_button_text))
                        requireView().findViewById<Button>(ResourceIds.like_btn).setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.secondary_action_button))
                        requireView().findViewById<Button>(ResourceIds.like_btn).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unlike_icon_white, 0, 0, 0)
                    } else {
                        viewModel.unlikeContent(null)
                        requireView().findViewById<Button>(ResourceIds.like_btn).isEnabled = false
                        requireView().findViewById<Button>(ResourceIds.like_btn).text = getString(R.string.like)
                        requireView().findViewById<Button>(ResourceIds.like_btn).setTextColor(ContextCompat.getColor(requireActivity(), R.color.default_action_button_text))
                        requireView().findViewById<Button>(ResourceIds.like_btn).setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.default_action_button))
                        requireView().findViewById<Button>(ResourceIds.like_btn).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_icon, 0, 0, 0)
                    }
                    // Flipped after the view model call. For example, liked false calls
                    // likeContent, shows the unlike look, and leaves liked true.
                    liked = !liked
                }
            })
        }
    }

    private fun setupTitle() {
        val headline = viewModel.getHeadline()
        requireView().findViewById<TextView>(ResourceIds.news_title).text = headline
    }

    private fun setupReadMore() {
        // A null or blank label leaves the read-more button as the layout defines it.
        val buttonText = viewModel.getUrlLabelOptional()
        if (buttonText == null || buttonText.isBlank()) {
            return
        }
        requireView().findViewById<Button>(ResourceIds.read_more_btn).text = buttonText
        requireView().findViewById<Button>(ResourceIds.read_more_btn).visibility = View.VISIBLE
        requireView().findViewById<Button>(ResourceIds.read_more_btn).setTextColor(UserInfo.getInstance().primaryColor.color)
        requireView().findViewById<Button>(ResourceIds.read_more_btn).setOnClickListener {
            val networkAvailable = UiUtils(CGApplication.getAppContext()).isNetworkAvailable()
            if (!networkAvailable) {
                UiUtils(activity).showAlert(
                    activity?.getString(R.string.error_connectionTitle),
                    activity?.getString(R.string.Error_LinkNoConnection)
                )
                return@setOnClickListener
            }
            // The link is stored as a session value under LINK_URL before it is opened.
            val context = activity as ActivityNewsDetail
            context.storeSessionValue(AnalyticsConstants.LINK_URL, viewModel.getUrl())
            val link = viewModel.getUrl()

            // This is a case-sensitive suffix test on the raw URL. A URL ending in report.pdf goes
            // to an external PDF viewer, while one ending in .PDF or page.html opens in the in-app
            // web view.
            if (link.endsWith("pdf")) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(link), "application/pdf")
                try {
                    startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    UiUtils(requireContext()).showMessage(getString(R.string.error_no_pdf_app))
                }
            } else {
                // Opens the link in an in-app web view whose toolbar, status bar and refresh
                // colour use the user's primary colour, with white icons and the forward icon
                // hidden.
                com.thefinestartist.finestwebview.FinestWebView.Builder(context)
                    .toolbarColor(UserInfo.getInstance().primaryColor!!.color)
                    .statusBarColor(UserInfo.getInstance().primaryColor!!.color)
                    .swipeRefreshColor(UserInfo.getInstance().primaryColor!!.color)
                    .showSwipeRefreshLayout(true)
                    .titleColor(ContextCompat.getColor(context, android.R.color.white))
                    .iconDefaultColor(ContextCompat.getColor(context, android.R.color.white))
                    .iconPressedColor(ContextCompat.getColor(context, android.R.color.white))
                    .progressBarColor(ContextCompat.getColor(context, android.R.color.white))
                    .urlColor(ContextCompat.getColor(context, android.R.color.white))
                    .iconDisabledColor(ContextCompat.getColor(context, R.color.textSecondary))
                    .showIconForward(false)
                    .show(link)
            }
        }
    }

    private fun setupShareButtons() {
        // The buttons need shareable plus at least one sharing mode. For example, with extended
        // share off and URL sharing on, a click shares the URL as text.
        if (viewModel.isShareable() && (viewModel.isExtendedShareEnabled() || viewModel.isShareableWithUrl())) {
            requireView().findViewById<Button>(ResourceIds.share_btn).visibility = View.VISIBLE
            requireView().findViewById<Button>(ResourceIds.share_below_content_btn).visibility = View.VISIBLE

            val listener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // When both modes are enabled, extended share wins, and the URL is not shared
                    // directly.
                    if (viewModel.isExtendedShareEnabled()) {
                        showShareDialog()
                    } else if (viewModel.isShareableWithUrl()) {
                        shareText(viewModel.getUrl())
                    }
                }
            }
            requireView().findViewById<Button>(ResourceIds.share_btn).setOnClickListener(listener)
            requireView().findViewById<Button>(ResourceIds.share_below_content_btn).setOnClickListener(listener)
        }
    }

    private fun showShareDialog() {
        // The shared text is a fixed leading string, a newline, then the headline.
        val textToShare = getString(R.string.shareExtendedNewsString) +
                "\n" + viewModel.getHeadline()

        val items = resources.getStringArray(R.array.extendedShareDialog)

        AlertDialog.Builder(requireActivity()).apply {
            setTitle(getString(R.string.share_via))
            // The positions 0, 1 and 2 must match the order of the extendedShareDialog array; any
            // other index does nothing.
            setItems(items) { _, which ->
                when (which) {
                    0 -> {
                        //Share in engage
                        val intent = Intent(activity, ActivityShareInEngageSelectRecipients::class.java)
                        // Sends the content id, or the fallback from getIdContentOrEmpty, to the
                        // recipient picker.
                        intent.putExtra("ACTIVITY_SHARE_IN_ENGAGE_DATA_BUNDLE", viewModel.getIdContentOrEmpty())
                        startActivity(intent)
                    }
                    1 -> shareText(textToShare)
                    2 -> copyToClipboard(textToShare) //Copy to clipboard
                }
            }
        }.show()
    }

    private fun shareText(text: String?) {
        // A plain-text send intent with no chooser; text may be null.
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.type = "text/plain"
        startActivity(intent)
    }

    override fun onTeamMemberClicked(customMember: TeamMemberCustom?) {
        // A null member is ignored before the loading indicator is shown.
        if(customMember == null) {
            return
        }
        (activity as ActivityNewsDetail).showLoading()
        // Observed with the fragment itself as lifecycle owner. Each emission while attached hides
        // the loading indicator, and only a non-null member opens the team-member screen.
        viewModel.loadTeamMember(customMember.idTeamMember).observe(this, Observer<TeamMemberCustom> { memberMaybe ->
            if(activity == null) {
                return@Observer
            }
            val newsDetail = activity as ActivityNewsDetail
            newsDetail.dismissLoading()
            memberMaybe ?: return@Observer
            val intent = Intent(newsDetail, ActivityTeamMember::class.java)
            intent.putExtra("PARAMETER_TEAMMEMBER", memberMaybe)
            newsDetail.startActivity(intent)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_news_details, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is cleared and the comment subscription is disposed whenever the view
        // goes away.
        viewModel.onCleared()
        commentSubscription?.dispose()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only requests made with the HTML view's marker code are handled here.
        if(requestCode != HTMLContentView.marker) {
            return
        }
        // An empty grantResults array, as on a cancelled request, is treated like a denial.
        if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requireView().findViewById<HTMLContentView>(ResourceIds.content).openFile()
        } else {
            UiUtils(activity).showMessage(resources.getString(R.string.Error_PermissionsOpen))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no news is loaded yet, no setup runs and the view stays as inflated. The reactions
        // observer is registered in setupLikes before setupLikeButton attaches the click handler
        // that relies on liked.
        viewModel.getNewsLiveData().value ?: return

        applyTextStyles()

        setupCategory()
        setupBookmark()
        setupTitle()
        setupLikes()
        setupReadMore()
        setupShareButtons()
        setupContent()
        setupImportSource()
        setupBookmarkContent()
        setupTeamMembers()
        setupLikeButton()
        setupComments()
    }

    override fun onPageFinished() {
        // Media playback starts only after the HTML content reports that its page has finished
        // loading.
        viewModel.playMedia()
    }
}
