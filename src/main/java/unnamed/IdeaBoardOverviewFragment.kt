/*
 * Displays one idea-board post held by an activity-scoped IdeaViewModel. Whenever its post
 * LiveData emits a post that has a content id, the fragment fills in the title, category, content
 * fields, a blurred-then-sharp header image, the author avatar, the comment section and the voting
 * status. Comment data goes through an activity-scoped CommentViewModel, which is seeded with the
 * post's comments before the comments fragment is placed in its container. The vote button follows
 * the voted flag: it is first set from the post's vote list, then toggled by vote events. Rx
 * subscriptions are collected in one CompositeDisposable that is cleared in onDestroy, while edit
 * and delete hand off to other screens and report back through toasts and a global update
 * notification.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout

import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCGGalleryImage
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityIdeaBoardAddNewIdea
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityTeamMember
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.ContentFieldType
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardAddIdeaContentFieldValue
import com.capgemini.edge.capgeminiengagement.api.Post
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.User
import com.capgemini.edge.capgeminiengagement.api.UserContentReaction
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import com.capgemini.edge.capgeminiengagement.views.content.AvatarTitleView
import com.capgemini.edge.capgeminiengagement.views.ui.CommentPublisherLayout
import com.capgemini.edge.capgeminiengagement.views.ui.CustomButton
import com.capgemini.edge.capgeminiengagement.views.ui.RoundedProgressBarView

import java.util.ArrayList
import java.util.Date
import androidx.core.content.ContextCompat
import jp.wasabeef.glide.transformations.BlurTransformation
import org.apache.commons.lang3.StringUtils

/**
 * Implements ValueListener so that IdeaImagesAdapter can report a tapped image; onValuesChanged
 * then opens the gallery at that image.
 */
class IdeaBoardOverviewFragment : Fragment(), ValueListener {

    companion object {
        /**
         * The two arguments are read back in onCreateView. A null customObjectName makes every
         * title and toast fall back to the generic idea string.
         */
        fun newInstance(idSettingCompany: String, customObjectName: String? = null): IdeaBoardOverviewFragment {
            return IdeaBoardOverviewFragment().apply {
                arguments = Bundle().apply {
                    putString("ID_SETTING_COMPANY", idSettingCompany)
                    putString("CUSTOM_OBJECT_NAME", customObjectName)
                }
            }
        }
    }

    /**
     * Becomes true when the current user appears in the post's votes, and is flipped on each vote
     * event for this post. Its value decides which argument the vote button passes to
     * IdeaViewModel.vote.
     */
    var voted: Boolean = false
    private var customObjectName: String? = null

    /**
     * Scoped to the activity, so this instance is shared with everything else that asks the same
     * activity for an IdeaViewModel. Being lazy, it must first be touched after attach, because
     * requireActivity throws before then.
     */
    private val ideaPreviewViewModel: IdeaViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(IdeaViewModel::class.java)
    }

    /**
     * Also activity-scoped; this fragment writes the post's comments, counter and content id into
     * it and observes its edit state and counter.
     */
    private val commentsViewModel: CommentViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(CommentViewModel::class.java)
    }

    /**
     * The latest vote-event subscription is kept so observeVoteCounter can take it out of
     * commentService before adding a new one. CompositeDisposable.remove also disposes what it
     * removes.
     */
    private var voteCounterSubscription: Disposable? = null

    /**
     * Holds the avatar lookup and the vote-event subscription. It is cleared only in onDestroy;
     * clear disposes every member but leaves the container usable.
     */
    private val commentService: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Stays empty when the argument is missing. It is only read when building the edit intent.
     */
    var idSettingCompany: String = ""
        private set

    /**
     * Called by the touch listeners on the comment and scroll areas, so a tap outside the input
     * drops its focus and closes the keyboard.
     */
    private fun resetCommentPublisher() {
        requireView().findViewById<CommentPublisherLayout>(R.id.comment_publisher).clearEditFocus()
        CGApplication.hideKeyboard(activity)
    }

    /**
     * Needs the inflated view, because requireView throws otherwise; it is called once from
     * onViewCreated before any post is bound.
     */
    private fun initTextStyles() {
        val uiUtils = UiUtils(activity)

        uiUtils.applyRegularFont(requireView().findViewById<TextView>(R.id.idea_preview_category_and_date_text_view))

        uiUtils.applyMediumFont(requireView().findViewById<TextView>(R.id.idea_preview_comments_count))

        uiUtils.applyBoldFont(requireView().findViewById<TextView>(R.id.idea_preview_title_text_view))

        uiUtils.applyBoldFont(requireView().findViewById<TextView>(R.id.current_status_text_view))

        uiUtils.applyBoldFont(requireView().findViewById<TextView>(R.id.progress_left_days_info))

        uiUtils.applyBoldFont(requireView().findViewById<TextView>(R.id.vote_counter_text_view))

        uiUtils.applyBoldFont(requireView().findViewById<TextView>(R.id.comments_label))

        uiUtils.applyRegularFont(requireView().findViewById<TextView>(R.id.delete_text_view))

        uiUtils.applyRegularFont(requireView().findViewById<TextView>(R.id.edit_text_view))
    }

    /**
     * The content layout is emptied first so a post that emits again, for example after an edit
     * reload, does not stack duplicate rows. The description comes first under a fixed title,
     * followed by each content field under the name of its definition, looked up by id in the
     * UserInfo singleton.
     */
    private fun showPostContent(post: Post) {
        requireView().findViewById<LinearLayout>(R.id.idea_content_layout).removeAllViews()

        if (!post.contentPost.isNullOrEmpty() && post.contentPost != null) {
            // Only the value is set on this wrapper; its type is left as constructed, which
            // determines the branch addContentField takes for it.
            val ideaBoardAddIdeaContentFieldValue = IdeaBoardAddIdeaContentFieldValue()
            ideaBoardAddIdeaContentFieldValue.value = post.contentPost
            addContentField(getString(R.string.idea_board_description), ideaBoardAddIdeaContentFieldValue)
        }

        post.contentFields?.forEach {
            addContentField(
                UserInfo.getInstance().getContentField(it.idContentField).name,
                it
            )
        }
    }

    /**
     * The captured context parameter, not the fragment's own, is used for both toasts, so they can
     * still be shown after the activity is finished. The deletion itself is started from the
     * dialog's onDialogDismissed callback.
     */
    private fun showDeleteConfirmation(context: Context, idPost: String?) {
        val uiUtils = UiUtils(context)
        val resources = context.resources

        uiUtils.buildConfirmDialog(
            resources.getString(R.string.idea_board_delete_title, customObjectName ?: getString(R.string.idea)),
            resources.getString(
                R.string.idea_board_delete_info,
                customObjectName ?: getString(R.string.idea)
            ),
            context.resources.getString(R.string.yes),
            context.resources.getString(R.string.app_cancel),
            object : DialogListener {
                override fun onDialogShown(dialog: Dialog) {
                    dialog.dismiss()
                }

                @SuppressLint("CheckResult")
                override fun onDialogDismissed(dialog: Dialog) {
                    dialog.dismiss()

                    // A null idPost closes the dialog and does nothing else. setupEditDelete only
                    // calls this method with a non-null id.
                    idPost?.let {
                        // When deletePost returns null, nothing is subscribed. The Disposable
                        // returned by subscribe is not stored, which is what the CheckResult
                        // suppression on this method covers.
                        ideaPreviewViewModel.deletePost(it)
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe({
                                // The idea lists are told to reload and the activity finished before the toast;
                                // the toast uses the captured context, not the fragment's.
                                EventBus.getDefault().notifyUpdate()
                                activity?.finish()

                                Toast.makeText(
                                    context,
                                    getString(
                                        R.string.idea_board_deleted_successfully,
                                        StringUtils.capitalize(customObjectName ?: getString(R.string.idea))
                                    ),
                                    Toast.LENGTH_LONG
                                ).show()
                            }, {
                                // On failure only the error toast appears, and the activity stays
                                // open on the post.
                                Toast.makeText(
                                    context,
                                    getString(
                                        R.string.idea_board_deleted_error,
                                        StringUtils.capitalize(
                                            customObjectName ?: getString(R.string.idea)
                                        )
                                    ),
                                    Toast.LENGTH_LONG
                                ).show()
                            })
                    }
                }
            }
        ).show()
    }

    /**
     * Reuses a fragment tagged FragmentComments from the activity's manager when one exists;
     * otherwise it creates a new one. It then replaces whatever is in the comment container
     * through the manager that holds this fragment. This runs again on every post emission.
     */
    private fun loadComments() {
        val commentsFragment =
            (activity?.supportFragmentManager?.findFragmentByTag("FragmentComments")) ?: CommentsFragment.newInstance()

        fragmentManager?.beginTransaction()?.replace(
            R.id.fragment_comment_container, commentsFragment
        )?.commit()
    }

    /**
     * Null text adds nothing. Otherwise a plain text row is added with 6dp of top padding and 12dp
     * of bottom padding, which separates it from the next field's title label.
     */
    private fun addDescriptionText(text: String?) {
        text?.let {
            val uiUtils = UiUtils(context)

            val descriptionTextView = TextView(context).apply {
                this.text = it
                setTextColor(ContextCompat.getColor(requireContext(), R.color.text))
                setPadding(
                    UiUtils.dpToPx(requireContext(), 0),
                    UiUtils.dpToPx(requireContext(), 6),
                    UiUtils.dpToPx(requireContext(), 0),
                    UiUtils.dpToPx(requireContext(), 12)
                )
            }
            uiUtils.applyRegularFont(descriptionTextView)
            requireView().findViewById<LinearLayout>(R.id.idea_content_layout).addView(descriptionTextView)
        }
    }

    /**
     * Every call adds a grey rounded title label and then a body chosen by the value's type. IMAGE
     * adds a horizontal image grid, CHOICE adds one text row per selected value, and anything
     * else, including a null value, goes through addDescriptionText, which adds nothing for null.
     */
    private fun addContentField(title: String?, value: IdeaBoardAddIdeaContentFieldValue?) {
        val uiUtils = UiUtils(activity)

        val contentFieldTextView = TextView(context).apply {
            text = title
            background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_button_grey_shape)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setTextColor(ContextCompat.getColor(requireContext(), R.color.textColorGrey))
            setPadding(
                UiUtils.dpToPx(requireContext(), 8),
                UiUtils.dpToPx(requireContext(), 6),
                UiUtils.dpToPx(requireContext(), 8),
                UiUtils.dpToPx(requireContext(), 6)
            )
        }

        uiUtils.applyRegularFont(contentFieldTextView)
        requireView().findViewById<LinearLayout>(R.id.idea_content_layout)
            .addView(contentFieldTextView)

        when (value?.type) {
            ContentFieldType.IMAGE -> {
                // When the fragment has no context, no grid is added and the field shows only its
                // title.
                context?.let {
                    val recyclerView = RecyclerView(it)
                    val files = value.files ?: arrayListOf()

                    // In a horizontal grid the span count is the number of rows. With 3 or more
                    // files the grid has two rows; for example, 5 files fill three columns as 2, 2
                    // and 1. With 0 to 2 files there is a single row.
                    val layoutManager = when (files.size) {
                        in 3..Int.MAX_VALUE -> GridLayoutManager(it, 2, GridLayoutManager.HORIZONTAL, false)
                        else -> GridLayoutManager(it, 1, GridLayoutManager.HORIZONTAL, false)
                    }

                    recyclerView.layoutManager = layoutManager
                    recyclerView.setBackgroundColor(ContextCompat.getColor(it, R.color.finestWhite))
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // These margins are raw pixels, unlike the dp padding used on the text rows.
                    params.setMargins(5, 5, 5, 5)
                    recyclerView.layoutParams = params

                    // The adapter receives this fragment as its ValueListener, so a tapped image
                    // calls onValuesChanged with the file list and position.
                    recyclerView.adapter = IdeaImagesAdapter(files, this@IdeaBoardOverviewFragment)

                    requireView().findViewById<LinearLayout>(R.id.idea_content_layout)
                        .addView(recyclerView)
                }
            }
            ContentFieldType.CHOICE -> {
                value.values?.let {
                    // An empty or null values list leaves the field with just its title.
                    if (it.isNotEmpty()) {
                        it.forEach { item ->
                            addDescriptionText(item)
                        }
                    }
                }
            }
            else -> {
                addDescriptionText(value?.value)
            }
        }
    }

    /**
     * Each image uri emitted by the view model is handed to the comment publisher as its
     * attachment. The observer is tied to the view's lifecycle.
     */
    private fun observeAttachedImage() {
        ideaPreviewViewModel.imageUriLiveData.observe(viewLifecycleOwner, Observer { uri ->
            requireView().findViewById<CommentPublisherLayout>(R.id.comment_publisher).setAttachedImage(uri)
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupCommentTouchListeners() {
        // Listeners are set only when both the comment section and the scroll container exist.
        // Both consume every touch by returning true, so the views' own touch handling does not
        // run.
        view?.findViewById<LinearLayout>(R.id.comment_section)?.let {
            view?.findViewById<LinearLayout>(R.id.scroll_container)?.let { scrollContainer ->
                it.setOnTouchListener { _, _ ->
                    resetCommentPublisher()
                    true
                }

                scrollContainer.setOnTouchListener { _, _ ->
                    resetCommentPublisher()
                    true
                }
            }
        }
    }

    private fun initCommentPublisher() {
        requireView().findViewById<CommentPublisherLayout>(R.id.comment_publisher).let {
            it.reset()
            // The layout inflates its input when built (initView, called again here, added a second
            // input row and left send unset); its send button is set up as the other comment screens do.
            it.setupSendButton()
        }
    }

    /**
     * Every edit-state emission loads its text into the publisher's input.
     */
    private fun observeCommentPublisherState() {
        commentsViewModel.editState.observe(viewLifecycleOwner, Observer { editState ->
            val commentPublisher = requireView().findViewById<CommentPublisherLayout>(R.id.comment_publisher)

            commentPublisher.editComment(editState!!.text)
        })
    }

    /**
     * Returns early when there is no user id or the layout has no avatar view. The BiConsumer
     * receives either the team member or the error, with the other one null.
     */
    private fun loadAuthorAvatarView(idUser: String?, user: User?) {
        if (idUser.isNullOrEmpty() || view?.findViewById<AvatarTitleView>(R.id.avatar_title_view) == null) {
            return
        }

        val subscription = TeamMemberRepository().getTeamMemberByIdUser(idUser).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BiConsumer<TeamMemberCustom?, Throwable?> { teamMember: TeamMemberCustom?, error: Throwable? ->
                    user?.email?.let {
                        requireView().findViewById<AvatarTitleView>(R.id.avatar_title_view).visibility = View.VISIBLE
                        requireView().findViewById<AvatarTitleView>(R.id.avatar_title_view).setText(it)
                    }

                    teamMember?.let {
                        requireView().findViewById<AvatarTitleView>(R.id.avatar_title_view).visibility = View.VISIBLE

                        // The picture path is relative and is appended to the API's image base
                        // URL; without one, a placeholder icon is shown.
                        if (it.pictureUrl != null) {
                            requireView().findViewById<AvatarTitleView>(R.id.avatar_title_view)
                                .setIcon(APIConnection.getInstance().imageURL + it.pictureUrl)
                        } else {
                            requireView().findViewById<AvatarTitleView>(R.id.avatar_title_view).setPlaceholder()
                        }

                        // When a team member is found, its name overwrites the email set above.
                        requireView().findViewById<AvatarTitleView>(R.id.avatar_title_view).setText(it.name)
                        // Tapping the avatar opens the team member screen with a TeamMemberCustom
                        // built from this member.
                        requireView().findViewById<AvatarTitleView>(R.id.avatar_title_view).setOnClickListener { _ ->
                            val intent = Intent(context, ActivityTeamMember::class.java).apply {
                                putExtra(
                                    "PARAMETER_TEAMMEMBER",
                                    TeamMemberCustom.fromTeamMember(it)
                                )
                            }
                            activity?.startActivity(intent)
                        }
                    }
                })

        // Adding the subscription here means it is disposed in onDestroy along with the vote
        // subscription.
        commentService.apply {
            add(subscription)
        }
    }

    private fun setupCommentButtons() {
        // The comments button puts the shared comment model into new-comment mode with no target
        // comment.
        requireView().findViewById<CustomButton>(R.id.btn_comments).let {
            it.setOnClickListener { _ ->
                commentsViewModel.setMode(
                    CommentAnswerType.NEW_COMMENT,
                    null, null
                )
            }
        }

        // The publisher's observers and setup are wired after the button.
        observeCommentPublisherState()
        initCommentPublisher()
        observeAttachedImage()
    }

    /**
     * Nothing is shown unless both dates are present. observeVoteCounter runs before the closed
     * check, so vote events still flip the button even after voting is closed; each call replaces
     * the previous subscription.
     */
    private fun showVotingDeadline(startDate: Date?, endDate: Date?, votes: List<UserContentReaction>?) {
        val dateFormatter = DateFormatter

        if (startDate != null && endDate != null) {
            requireView().findViewById<LinearLayout>(R.id.status_view).visibility = View.VISIBLE

            observeVoteCounter()

            // When isBeforeToday reports true for the current date against startDate, voting is
            // treated as closed: the progress row is hidden and the button is disabled with closed
            // text. Otherwise the button, progress bar and days-left text are filled in.
            if (dateFormatter.isBeforeToday(dateFormatter.currentDate(), startDate)) {
                requireView().findViewById<LinearLayout>(R.id.progress_bar_view).visibility = View.GONE
                requireView().findViewById<CustomButton>(R.id.vote_button).isEnabled = false
                requireView().findViewById<CustomButton>(R.id.vote_button)
                    .setText(requireContext().getString(R.string.idea_board_voting_closed))
            } else {
                updateVoteButton(votes)

                // set progress bar color
                val progressDrawable = requireView().findViewById<RoundedProgressBarView>(R.id.progress_bar)
                    .progressDrawable.mutate()
                // The drawable was mutated first, so this white DARKEN filter changes only this
                // bar's drawable and not others that share the same resource state.
                progressDrawable.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.white
                    ), PorterDuff.Mode.DARKEN
                )
                requireView().findViewById<RoundedProgressBarView>(R.id.progress_bar).progressDrawable =
                    progressDrawable
                // The bar's percentage comes from SearchFormatter.progressPercent over the two
                // dates, and the label comes from daysLeftText for the same start date.
                requireView().findViewById<RoundedProgressBarView>(R.id.progress_bar)
                    .setProgress(SearchFormatter.progressPercent(endDate, startDate))
                requireView().findViewById<TextView>(R.id.progress_left_days_info).text =
                    dateFormatter.daysLeftText(dateFormatter.currentDate(), startDate)
            }
        }
    }

    /**
     * Compares each vote's idUser with the signed-in user's id. A match switches the button to
     * unvote and sets voted to true; nothing here ever sets voted to false.
     */
    private fun updateVoteButton(users: List<UserContentReaction>?) {
        users?.forEach {
            if (it.idUser == UserInfo.getInstance().user.idUser) {
                requireView().findViewById<CustomButton>(R.id.vote_button).setText(context?.getString(R.string.vote_button_unvote))
                requireView().findViewById<CustomButton>(R.id.vote_button)
                    .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_unvote))
                voted = true
            }
        }

        // The singular string is used only for exactly one vote. For example, 1 gives
        // idea_board_vote_counter, while 0 or 3 give idea_board_votes_counter.
        requireView().findViewById<TextView>(R.id.vote_counter_text_view).let {
            it.text = getString(
                if (users != null && users.size == 1)
                    R.string.idea_board_vote_counter
                else
                    R.string.idea_board_votes_counter,
                users?.size
            )
        }

        // The click only calls vote, passing true when the user has already voted. The button's
        // icon and text then change through the vote event handled in observeVoteCounter.
        requireView().findViewById<CustomButton>(R.id.vote_button).setOnClickListener { _ ->
            if (voted) ideaPreviewViewModel.vote(true)
            else ideaPreviewViewModel.vote(false)

        }
    }

    /**
     * A null or zero count hides the whole comments row. Any other count shows the icon and the
     * formatted count, and a tap on the row collapses the overview app bar.
     */
    private fun showCommentsCount(count: Int?) {
        if (count != null && count != 0) {
            requireView().findViewById<ImageView>(R.id.comments_icon)
                .setImageDrawable(LayerIcons.commentIcon())

            requireView().findViewById<LinearLayout>(R.id.comments_layout).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.idea_preview_comments_count).text =
                CGApplication.getAppContext().getString(R.string.comment_count_comments, count)

            requireView().findViewById<LinearLayout>(R.id.comments_layout).setOnClickListener {
                requireView().findViewById<AppBarLayout>(R.id.overview_app_bar).setExpanded(false)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.comments_layout).visibility = View.GONE
        }
    }

    /**
     * A null file id leaves both header image views untouched and sets no gallery click.
     */
    private fun loadPreviewImage(imageFile: String?) {
        if (imageFile == null) {
            return
        }

        val imageUrl = APIConnection.getInstance().imageURL + imageFile

        // The blurred copy fills the background; once it is ready the sharp image is loaded on top of it
        Glide.with(requireContext())
            .load(imageUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide handle the failed request on the blur target as
                    // usual.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // When the fragment has lost its context by the time the blurred copy is
                    // ready, the sharp load is skipped.
                    context ?: return false

                    Glide.with(requireContext())
                        .load(imageUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // CENTER_CROP is set only when ImageUtils accepts the bitmap made
                                // from the loaded drawable; otherwise the view keeps the scale
                                // type from the layout.
                                if (ImageUtils.isValid(ImageUtils.toBitmap(resource))) {
                                    requireView().findViewById<ImageView>(R.id.idea_preview_pic_content_image_view)
                                        .scaleType = ImageView.ScaleType.CENTER_CROP
                                }

                                // The gallery click is attached only after the sharp image has
                                // loaded, and opens the gallery on this single file.
                                requireView().findViewById<RelativeLayout>(R.id.idea_preview_pic_container)
                                    .setOnClickListener {
                                        openImageGallery(listOf(imageFile))
                                    }

                                return false
                            }
                        })
                        .placeholder(LayerIcons.photoPlaceholderIcon())
                        .into(requireView().findViewById<ImageView>(R.id.idea_preview_pic_content_image_view))

                    // Returning false lets Glide still place the blurred drawable into the blur
                    // view.
                    return false
                }
            })
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(
                BlurTransformation(
                    30
                )
            )
            .into(requireView().findViewById<ImageView>(R.id.idea_preview_pic_blur_image_view))
    }

    /**
     * Makes the header, comment container and content area visible once a post has been bound.
     */
    private fun showPreviewHeader() {
        requireView().findViewById<LinearLayout>(R.id.idea_preview_header_layout).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.fragment_comment_container).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.idea_content_layout).visibility = View.VISIBLE
    }

    /**
     * The arguments are read right after inflation, so idSettingCompany and customObjectName are
     * set before onViewCreated binds any post.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_idea_board_overview, container, false).also {
            arguments?.let { bundle ->
                idSettingCompany = bundle.getString("ID_SETTING_COMPANY") ?: ""
                customObjectName = bundle.getString("CUSTOM_OBJECT_NAME")
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTextStyles()

        // Observed with viewLifecycleOwner, so the observer ends with the view; every callback
        // reruns the whole setup below, including new subscriptions and a replace of the comments fragment.
        ideaPreviewViewModel.postLiveData.observe(viewLifecycleOwner, Observer { currentPost ->
            currentPost?.let {
                // A post without a content id is ignored completely, including the dismissLoading
                // call at the end.
                if (it.idContent != null) {
                    // toMutableList gives the comment model its own list, separate from the
                    // post's. The model is filled here, before the comments fragment is attached
                    // further down in this callback.
                    commentsViewModel.comments = it.comments?.toMutableList() ?: ArrayList()
                    commentsViewModel.commentCounter.value = it.commentsCounter
                    commentsViewModel.contentId = it.idContent

                    requireView().findViewById<TextView>(R.id.idea_preview_title_text_view).text = it.headline

                    requireView().findViewById<TextView>(R.id.idea_preview_category_and_date_text_view).text = ideaPreviewViewModel.getPostCategoryLabel()

                    showPostContent(it)

                    loadPreviewImage(it.idFile)

                    showPreviewHeader()

                    setupEditDelete(it)

                    // The counter was set just above, so the new observer receives that value as
                    // soon as it is active and shows or hides the comments row right away.
                    observeCommentsCount()

                    loadAuthorAvatarView(it.idUser, it.user)

                    loadComments()

                    setupCommentButtons()

                    setupCommentTouchListeners()

                    showVotingDeadline(
                        it.votingDeadline,
                        it.content?.createdAt,
                        it.votes
                    )

                    (activity as? ActivityBaseMenu)?.dismissLoading()
                }
            }
        })
    }

    /**
     * Called by IdeaImagesAdapter with the field's file ids and the tapped index.
     */
    override fun onValuesChanged(idList: List<String>, position: Int) {
        openImageGallery(idList, position)
    }

    private fun observeCommentsCount() {
        commentsViewModel.commentCounter.observe(viewLifecycleOwner, Observer { count ->
            showCommentsCount(count)
        })
    }

    private fun observeVoteCounter() {
        // Each vote event for the shown post toggles the local voted flag and button state rather
        // than reading it from the event, so the UI stays correct only if exactly one event
        // arrives per click.
        voteCounterSubscription?.let { commentService.remove(it) }
        // Events for other posts are ignored by comparing content ids with the post currently in
        // the view model.
        commentService.add(VotesCounterEvent.getInstance().subscribe { votesCounter ->
            if (votesCounter.contentId != ideaPreviewViewModel.postLiveData.value?.idContent) return@subscribe
            if (voted) {
                requireView().findViewById<CustomButton>(R.id.vote_button)
                    .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_vote))
                requireView().findViewById<CustomButton>(R.id.vote_button)
                    .setText(context?.getString(R.string.vote_button_vote))
                voted = false
            } else {
                requireView().findViewById<CustomButton>(R.id.vote_button)
                    .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_unvote))
                requireView().findViewById<CustomButton>(R.id.vote_button)
                    .setText(context?.getString(R.string.vote_button_unvote))
                voted = true
            }

            // The label uses the count carried by the event; for example, a count of 1 picks the
            // singular string, and 2 picks the plural one.
            requireView().findViewById<TextView>(R.id.vote_counter_text_view).text = getString(
                if (votesCounter.count == 1)
                    R.string.idea_board_vote_counter
                else
                    R.string.idea_board_votes_counter,
                votesCounter.count
            )
        }.also { voteCounterSubscription = it })
    }

    /**
     * Each file id becomes a full URL by prepending the API's image base, and each entry gets an
     * empty second field. Without a position, the gallery opens at the first image.
     */
    private fun openImageGallery(filesUrlList: List<String>, position: Int = 0) {
        val galleryImages = ArrayList<GalleryImage>()
        for (file in filesUrlList) {
            galleryImages.add(GalleryImage(APIConnection.getInstance().imageURL + file, ""))
        }

        val photoIntent = Intent(context, ActivityCGGalleryImage::class.java).apply {
            putExtra("PARAMETER_IMAGES", galleryImages)
            putExtra("PARAMETER_POSITION", position)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }

        context?.startActivity(photoIntent)
    }

    /**
     * Only a post with canBeDeleted shows the edit and delete row. Otherwise the row keeps its
     * layout visibility and no listeners are set.
     */
    private fun setupEditDelete(post: Post) {
        if (post.canBeDeleted) {
            requireView().findViewById<View>(R.id.edit_delete_layout).visibility = View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.delete_view).setOnClickListener {
                post.idPost?.let {
                    showDeleteConfirmation(requireContext(), it)
                }
            }

            requireView().findViewById<LinearLayout>(R.id.edit_view).setOnClickListener {
                // The edit screen receives the company id, the custom object name and the post
                // itself. It is started for result with request code 4284, which onActivityResult
                // checks.
                val intent = ActivityIdeaBoardAddNewIdea.createIntent(requireContext(), idSettingCompany, customObjectName, post)

                startActivityForResult(intent, 4284)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result 9129 means editing failed; 1000 means it succeeded, after which the idea lists are
        // told to reload and the post is reloaded, which triggers the post observer again. Any other
        // result code is ignored.
        if (requestCode == 4284) {
            when(resultCode) {
                9129 -> Toast.makeText(
                    context,
                    getString(R.string.idea_board_editing_error, StringUtils.capitalize(customObjectName ?: getString(R.string.idea))),
                    Toast.LENGTH_LONG
                ).show()
                1000 -> {
                    EventBus.getDefault().notifyUpdate()
                    ideaPreviewViewModel.loadCurrentPost()

                    Toast.makeText(
                        context,
                        getString(R.string.idea_board_edited_successfully, StringUtils.capitalize(customObjectName ?: getString(R.string.idea))),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Only calls super. The disposables in commentService are left running until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the avatar lookup and vote subscription still held, ending vote updates for
        // this fragment.
        commentService.clear()
    }
}
