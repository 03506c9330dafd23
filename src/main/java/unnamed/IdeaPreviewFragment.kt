/*
 * Shows one portfolio idea taken from the fragment arguments: title, category and date, content
 * sections, a header image, a vote button, contributors, a gallery and a nested comments fragment
 * with a comment composer. onViewCreated reads the idea and bindIdea then runs a fixed sequence of
 * setup steps. Each step either appends views to ideaContentLayout or wires a button or observer.
 * The idea object is shared state: voting flips its flag and count, and a vote event bus carries
 * the new count back to bindVotes. Both view models are scoped to the activity, so their values
 * are shared with other fragments of the same activity, while observers are tied to the view
 * lifecycle.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions.centerCropTransform
import com.bumptech.glide.request.target.Target
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCGGalleryImage
import com.capgemini.edge.capgeminiengagement.api.ContentFieldType
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardAddIdeaContentFieldValue
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import com.capgemini.edge.capgeminiengagement.fragments.ideaboard.CustomGridLayoutManager
import com.capgemini.edge.capgeminiengagement.views.ui.CustomButton
import androidx.core.content.ContextCompat
import org.apache.commons.lang3.StringUtils

/**
 * The image adapters built below get this fragment as their ValueListener, so their callbacks come
 * back through onValuesChanged.
 */
class IdeaPreviewFragment : Fragment(), ValueListener {
    private var _binding: IdeaPreviewBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    val binding get() = _binding!!
    /**
     * Scoped to the activity, so other fragments of that activity get the same instance; it is
     * created on first use, and requireActivity throws if the fragment is not attached then.
     */
    private val previewModel: PortfolioIdeaViewModel by lazy { ViewModelProvider(requireActivity()).get(PortfolioIdeaViewModel::class.java) }
    private val commentsModel by lazy { ViewModelProvider(requireActivity()).get(CommentsViewModel::class.java) }
    /**
     * Holds the vote-event subscription made in setupVoting. clear() in onDestroyView disposes it
     * but keeps the container usable, so a recreated view can add a new subscription.
     */
    private val voteModel by lazy { CompositeDisposable() }

    lateinit var idea: PortfolioIdea

    companion object {
        /**
         * Stores the idea under "EXTRA_IDEA", the key onViewCreated reads back.
         */
        fun newInstance(idea: PortfolioIdea): IdeaPreviewFragment =
            IdeaPreviewFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("EXTRA_IDEA", idea)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = IdeaPreviewBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the vote subscription so later vote events do not reach bindVotes, whose
        // requireView calls would throw once the view is gone.
        voteModel.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast is to a non-null type, so it throws if the fragment was not created through
        // newInstance and the argument is missing.
        idea = arguments?.get("EXTRA_IDEA") as PortfolioIdea

        bindIdea()
    }

    /**
     * Forwards the URL list and position reported by an image adapter to the gallery screen.
     */
    override fun onValuesChanged(imageUrls: List<String>, position: Int) {
        openGallery(imageUrls, position)
    }


    private fun addGallery() {
        // strip removes backslashes from both ends of each URL, for example "\a.png\" becomes
        // "a.png".
        val imageList = idea.gallery.map { StringUtils.strip(it.url, "\\") }.toMutableList()

        // Only the header depends on the list; the RecyclerView below is added even when the list
        // is empty.
        if (imageList.isNotEmpty()) {
            addSectionHeader("Gallery")
        }

        context?.let { context ->
            val recyclerView = RecyclerView(context)
            // With a HORIZONTAL grid the span count is the number of rows. For example, 5 images
            // fill 3 columns of two rows, and 2 or fewer images sit in one row.
            val layoutManager = if (imageList.size > 2)
                GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
            else
                GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)

            recyclerView.run {
                setLayoutManager(layoutManager)
                setBackgroundColor(ContextCompat.getColor(context, R.color.finestWhite))

                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                // These margins are raw pixels, while addContentField converts its 5 to dp.
                layoutParams.setMargins(5, 5, 5, 5)
                layoutParams.gravity = Gravity.CENTER
                setLayoutParams(layoutParams)
                adapter = IdeaImagesAdapter(imageList, this@IdeaPreviewFragment)
            }
            // addGallery is the last step of bindIdea, so the gallery ends up below every content
            // section.
            binding.ideaContentLayout.addView(recyclerView)
        }
    }

    private fun addTextSection(text: String?) {
        // A null text adds nothing; an empty string still adds an empty TextView.
        text?.let {
            UiUtils(context).apply {
                val contentTextView = TextView(context)
                // The text is parsed as HTML, so markup in the idea content shows as styled text.
                contentTextView.text = UiUtils.fromHtml(it)
                contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                contentTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text))
                // The 6dp top and 14dp bottom padding space consecutive sections apart.
                contentTextView.setPadding(
                    UiUtils.dpToPx(requireContext(), 0),
                    UiUtils.dpToPx(requireContext(), 6),
                    UiUtils.dpToPx(requireContext(), 0),
                    UiUtils.dpToPx(requireContext(), 14)
                )

                applyRegularFont(contentTextView)
                binding.ideaContentLayout.addView(contentTextView)
            }
        }
    }

    private fun addSectionHeader(headerText: String?) {
        // The UiUtils receiver supplies applyRegularFont; the TextView itself is built from the
        // fragment's context.
        UiUtils(activity).apply {
            val infoTextView = TextView(context)

            // A null label still produces the grey rounded header, just with no text.
            infoTextView.text = headerText
            infoTextView.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_button_grey_shape)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(
                UiUtils.dpToPx(requireContext(), 0),
                UiUtils.dpToPx(requireContext(), 0),
                UiUtils.dpToPx(requireContext(), 0),
                UiUtils.dpToPx(requireContext(), 6)
            )
            infoTextView.layoutParams = layoutParams
            infoTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColorGrey))
            infoTextView.setPadding(
                UiUtils.dpToPx(requireContext(), 8),
                UiUtils.dpToPx(requireContext(), 6),
                UiUtils.dpToPx(requireContext(), 8),
                UiUtils.dpToPx(requireContext(), 6)
            )

            applyRegularFont(infoTextView)
            binding.ideaContentLayout.addView(infoTextView)
        }
    }

    private fun addContentField(label: String?, field: IdeaBoardAddIdeaContentFieldValue?) {
        // The header is added before the field is checked, so a null field or null value still
        // leaves its header in the layout.
        addSectionHeader(label)

        // A null field or null type takes the plain-text path. renderContent sets only value on
        // the objects it builds and passes them here.
        if (field?.type != null) {
            when(field.type) {
                ContentFieldType.IMAGE -> {
                    context?.let { context ->
                        val recyclerView = RecyclerView(context)
                        // Null files become an empty list, which gives an empty strip of images.
                        val imagesList = field.files ?: mutableListOf()

                        // Uses the same row rule as addGallery: more than two images gives two
                        // rows, otherwise one.
                        val layoutManager = if (imagesList.size > 2)
                            GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
                        else
                            GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)

                        recyclerView.run {
                            setLayoutManager(layoutManager)
                            setBackgroundColor(ContextCompat.getColor(context, R.color.finestWhite))

                            val layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )

                            layoutParams.setMargins(
                                UiUtils.dpToPx(requireContext(), 5),
                                UiUtils.dpToPx(requireContext(), 5),
                                UiUtils.dpToPx(requireContext(), 5),
                                UiUtils.dpToPx(requireContext(), 5)
                            )
                            setLayoutParams(layoutParams)
                            adapter = IdeaImagesAdapter(imagesList, this@IdeaPreviewFragment)
                        }
                        binding.ideaContentLayout.addView(recyclerView)
                    }
                }
                ContentFieldType.CHOICE -> {
                    // Each choice becomes its own text section, in list order.
                    if (!field.values.isNullOrEmpty()) {

                        field.values?.forEach { choice ->
                            addTextSection(choice)
                        }
                    }
                }
                else -> addTextSection(field.value)
            }

        } else {
            addTextSection(field?.value)
        }
    }

    // Once the header image is ready, the same picture is loaded into the content image view
    inner class GlideImageListener(private val url: String) : RequestListener<Drawable> {
        /**
         * Returning false lets Glide handle the failure as usual.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        /**
         * Runs when the header image is ready. It loads the same URL into the content image view,
         * and the result of into() is mapped to false so the header target still receives its
         * drawable.
         */
        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            // Returns early when the fragment is detached, because requireContext below would
            // throw.
            context ?: return false
            return Glide.with(requireContext())
                .load(url)
                .apply(centerCropTransform())
                .listener(GlideContentImageListener())
                .placeholder(LayerIcons.photoPlaceholderIcon())
                .into(binding.ideaPreviewPicContentImageView)
                .let {
                    false
                }
        }

        inner class GlideContentImageListener : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // When ImageUtils.isValid rejects the bitmap, the scale type is forced to
                // CENTER_CROP.
                val ivBitmap = ImageUtils.toBitmap(resource)
                if (!ImageUtils.isValid(ivBitmap)) {
                    binding.ideaPreviewPicContentImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                }

                // The click listener is set only after the content image loads, so a failed load
                // leaves the container without a gallery action. A click opens that single image
                // at position 0.
                binding.picContentContainer.setOnClickListener {
                    openGallery(listOf(url))
                }

                return false
            }
        }
    }

    /**
     * Order matters here. renderContent clears ideaContentLayout before adding sections, and
     * addGallery runs last so its views stay. commentCount is set before observeComments, so the
     * new observer gets that value once the view lifecycle starts.
     */
    private fun bindIdea() {
        applyTextStyles()

        // Written into the activity-scoped model, so every observer of commentCount sees it; a
        // null count hides the comments row through updateCommentsCount.
        commentsModel.commentCount.value = idea.comments

        binding.ideaPreviewTitleTextView.text = idea.title
        binding.ideaPreviewCategoryAndDateTextView.text = previewModel.formatIdeaDate(idea.category?.name, idea.date)

        renderContent()

        // Without a header URL no request is made, so the content image stays empty and its
        // container gets no click listener.
        loadHeaderImage(idea.image?.url)

        showIdeaHeader()

        observeComments()

        setupVoting()

        // If a tagged comments fragment already exists it is kept, so this id only matters when a
        // new one is created.
        showCommentsFragment(idea.id)

        setupListeners()

        setupTouchListeners()

        setupContributors()

        addGallery()
    }

    private fun observeComments() {
        // Bound to viewLifecycleOwner, so the observer goes away with the view.
        commentsModel.commentCount.observe(viewLifecycleOwner) { count ->
            updateCommentsCount(count)
        }
    }

    private fun showIdeaHeader() {
        binding.ideaPreviewHeaderLayout.visibility = View.VISIBLE
        binding.fragmentCommentContainer.visibility = View.VISIBLE
        binding.ideaContentLayout.visibility = View.VISIBLE
    }

    private fun loadHeaderImage(url: String?) {
        // A null URL skips both image loads.
        url ?: return
        Glide.with(requireContext())
            .load(url)
            .listener(GlideImageListener(url))
            .apply(centerCropTransform())
            .transform(RoundedCorners(30))
            .into(binding.headerImage)
    }

    /**
     * Each URL is wrapped with an empty second value. Copying into an ArrayList lets the list go
     * through putExtra's Serializable overload. Nothing starts when the fragment is detached.
     */
    fun openGallery(imageList: List<String>, position: Int = 0) {
        val imageItems = imageList.map { imageUrl ->
            GalleryImage(imageUrl, "")
        }

        context?.let { context ->
            Intent(context, ActivityCGGalleryImage::class.java).apply {
                putExtra("PARAMETER_IMAGES", ArrayList(imageItems))
                putExtra("PARAMETER_POSITION", position)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }.let { intent ->
                context.startActivity(intent)
            }
        }
    }

    private fun updateCommentsCount(count: Int?) {
        // A null count hides the whole comments row.
        if (count == null) {
            binding.commentsLayout.visibility = View.GONE
            return
        }

        binding.commentIcon.setImageDrawable(LayerIcons.commentIcon())
        binding.commentsLayout.visibility = View.VISIBLE
        binding.ideaPreviewCommentsCount.text = CGApplication.getAppContext().getString(R.string.comment_count_comments, count)
        // Tapping the count collapses the app bar.
        binding.commentsLayout.setOnClickListener { binding.appBar.setExpanded(false) }
    }


    private fun showCommentsFragment(ideaId: Int) {
        // An existing comments fragment found in this fragment's child manager is reused;
        // otherwise a new one is created for this idea id.
        val fragment = childFragmentManager
            .findFragmentByTag("FragmentPortfolioComments")
            ?: PortfolioCommentsFragment.newInstance(ideaId)
        // commit is asynchronous, so the comments fragment is attached after this method returns.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_comment_container, fragment, "FragmentPortfolioComments")
            .commit()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListeners() {
        // Returning true consumes every touch on the overlays, so it never reaches views
        // underneath, and each event of a gesture calls closeComposer.
        binding.overlay.setOnTouchListener { _, _ ->
            closeComposer()
            true
        }
        binding.overlayBottom.setOnTouchListener { _, _ ->
            closeComposer()
            true
        }
    }

    private fun setupVoting() {
        binding.votesIcon.setColorFilter(UserInfo.getInstance().primaryColorHex)
        // Shows the count stored in the idea before any vote event arrives.
        bindVotes(idea.votes)

        // Every vote change posted for any idea reaches this subscriber, including the post made
        // below; only an event for this idea refreshes the label.
        voteModel.add(VotesCounterEvent.getInstance().subscribe { (contentId, votes) ->
            if (contentId == idea.id.toString()) bindVotes(votes)
        })

        binding.voteLayout.setOnClickListener {
            // The same state is returned on every click; the observer of an earlier click is
            // dropped so each result is applied once.
            previewModel.voteIdea(
                id = idea.id,
                voteValue = !idea.userVoted
            ).apply { removeObservers(viewLifecycleOwner) }.observe(viewLifecycleOwner) { state ->
                if (state == IdeaLoadState.LOADED) {
                    EventBus.getDefault().notifyUpdate()
                    // Worked case: userVoted false and votes 4 sends a vote with true. On LOADED
                    // the flag becomes true and votes becomes 5, and the posted event makes the
                    // subscriber above call bindVotes(5), which shows the unvote button. The flag
                    // changes only on LOADED, so a second click before then sends the same value
                    // again.
                    idea.userVoted = !idea.userVoted
                    idea.votes = if (idea.userVoted) idea.votes + 1 else idea.votes - 1
                    // The idea id is sent as a string, which the subscriber above matches.
                    VotesCounterEvent.getInstance().post(VotesCounterEvent.VotesCount(idea.id.toString(), idea.votes))
                } else if (state == IdeaLoadState.FAILED) {
                    // A FAILED state carries its message through getValue; a null or blank message
                    // shows no toast.
                    if (!state.getValue().isNullOrBlank())
                        Toast.makeText(context, state.getValue(), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Requires a live view, since requireView throws otherwise. count 1 picks the singular string,
     * and any other value, including 0, picks the plural.
     */
    private fun bindVotes(count: Int) {
        // The vote button mirrors the stored flag, which is written back unchanged
        idea.userVoted = if (idea.userVoted) {
            requireView().findViewById<CustomButton>(R.id.vote_button)
                .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_unvote_white))
            requireView().findViewById<CustomButton>(R.id.vote_button)
                .setText(context?.getString(R.string.vote_button_unvote))
            true
        } else {
            requireView().findViewById<CustomButton>(R.id.vote_button)
                .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_vote_white))
            requireView().findViewById<CustomButton>(R.id.vote_button)
                .setText(context?.getString(R.string.vote_button_vote))
            false
        }

        // The count is formatted into the chosen string resource.
        binding.votesLabel.text = getString(
            if (count == 1) R.string.idea_board_vote_counter else R.string.idea_board_votes_counter,
            count
        )
    }

    private fun observeAttachedImage() {
        // Each emitted URI is handed to the composer as its attached image.
        previewModel.imageUri.observe(viewLifecycleOwner) { uri ->
            binding.commentPublisher.setAttachedImage(uri)
        }
    }

    private fun closeComposer() {
        // Clears composer focus and hides the keyboard; both overlays use this on touch.
        binding.commentPublisher.clearCommentFocus()
        CGApplication.hideKeyboard(activity)
    }

    private fun setupListeners() {
        // Starts a new comment in the shared comments model with an empty string.
        binding.addCommentButton.setOnClickListener {
            commentsModel.beginEdit(CommentAnswerType.NEW_COMMENT, null, "")
        }
        // These observers and composer hooks are set once per created view.
        observeCommentDraft()
        resetCommentPublisher()
        observeAttachedImage()
        observeSubmitState()
    }

    private fun resetCommentPublisher() {
        binding.commentPublisher.addCommentTextWatcher()
        binding.commentPublisher.setupSendButton()
    }

    private fun observeCommentDraft() {
        // Every editState emission replaces the composer text with state.text.
        commentsModel.editState.observe(viewLifecycleOwner) { state ->
            binding.commentPublisher.showForEditing(state.text)
        }
    }

    private fun applyTextStyles() {
        UiUtils(activity).apply {
            applyRegularFont(binding.ideaPreviewCategoryAndDateTextView)
            applyMediumFont(binding.ideaPreviewCommentsCount)
            applyBoldFont(binding.ideaPreviewTitleTextView)

            applyBoldFont(binding.titleLabel)
            applyRegularFont(binding.authorLabel)
            applyMediumFont(binding.votesLabel)
            applyBoldFont(binding.contributorsTitle)
        }
    }

    private fun renderContent() {
        // Clearing first keeps a second render from duplicating sections; anything added to this
        // layout earlier is removed as well.
        binding.ideaContentLayout.removeAllViews()

        // The description, when present, comes first under its own string-resource header.
        if (!idea.content.isNullOrEmpty()) {
            val data = IdeaBoardAddIdeaContentFieldValue()
            data.value = idea.content
            addContentField(getString(R.string.idea_board_description), data)
        }

        // Each field is rendered under its label as a text section, in list order.
        idea.fields.forEach { field->
            val data = IdeaBoardAddIdeaContentFieldValue()
            data.value = field.value
            addContentField(field.label, data)
        }
    }

    private fun setupContributors() {
        val contributorsListAdapter = ContributorsAdapter(idea.users)
        // The grid manager is given 2, and contributors come from idea.users.
        val layoutManager = CustomGridLayoutManager(requireContext(), 2)
        binding.contributorsList.layoutManager = layoutManager
        binding.contributorsList.adapter = contributorsListAdapter
    }

    private fun observeSubmitState() {
        // Loading shows the activity's loading indicator only when the activity is an
        // ActivityBaseMenu.
        commentsModel.statusEvents.observe(viewLifecycleOwner) { status ->
            if (status is Resource.Loading)
                (activity as? ActivityBaseMenu)?.showLoading()

            // Only Success resets the composer; loading and error events leave the draft as it is.
            if (status is Resource.Success) {
                binding.commentPublisher.hideAndReset()
                CGApplication.hideKeyboard(activity)
                (activity as? ActivityBaseMenu)?.dismissLoading()
            }

            if (status is Resource.Error) {
                (activity as? ActivityBaseMenu)?.dismissLoading()
                // The dialog always shows the same error strings, whatever the error holds.
                UiUtils(context).getDialogBuilder(
                    getString(R.string.news_details_error),
                    getString(R.string.news_details_error_message)
                ).build().show()
            }
        }
    }
}
