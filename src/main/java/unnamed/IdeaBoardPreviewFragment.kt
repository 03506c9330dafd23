/*
 * Renders a read-only preview of one idea-board challenge passed in through newInstance's
 * arguments. onCreateView inflates the binding and reads the challenge, then onViewCreated calls
 * populateView. populateView styles the text, fills title, category and date, rebuilds the
 * description rows, loads the header image, wires the add-idea button and starts listening for
 * response counts on RxBus. Field rows are built in code and appended to ideaPreviewFieldsLayout
 * through addFieldRow and addPlainText. Image taps, whether on the header or through the image
 * grid's ValueListener callback, end in startGallery, and the RxBus subscription stays in
 * disposables until onDestroyView clears it.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengage.databinding.FragmentPreviewBinding
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCGGalleryImage
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioIdeaBoardAddIdea
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.ContentFieldType
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardAddIdeaContentFieldValue
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardChallenge

import io.reactivex.functions.Consumer
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.request.RequestOptions

class IdeaBoardPreviewFragment : Fragment(), ValueListener {

    companion object {
        /**
         * The challenge is stored as a Serializable under CHALLENGE_BUNDLE, the same key
         * onCreateView reads back, so the two keys must stay identical.
         */
        fun newInstance(challenge: IdeaBoardChallenge): IdeaBoardPreviewFragment {
            val fragment = IdeaBoardPreviewFragment()
            val args = Bundle()
            args.putSerializable("CHALLENGE_BUNDLE", challenge)
            fragment.arguments = args
            return fragment
        }
    }

    private var previewBinding: FragmentPreviewBinding? = null
    /**
     * Non-null access to previewBinding; it throws if read before onCreateView has inflated the
     * binding.
     */
    val fragmentPreviewBinding: FragmentPreviewBinding
        get() = previewBinding!!
    /**
     * Assigned in onCreateView from the arguments, and every later method reads it, so none of
     * them may run before that.
     */
    lateinit var challenge: IdeaBoardChallenge

    /**
     * Scoped to the hosting activity, so this instance is shared with anything else that requests
     * it from the same activity's provider.
     */
    private val previewViewModel: PortfolioIdeaViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PortfolioIdeaViewModel::class.java)
    }

    private val commentsViewModel: CommentsViewModel by lazy {
        ViewModelProvider(requireActivity()).get(CommentsViewModel::class.java)
    }

    /**
     * Holds the RxBus subscription; onDestroyView calls clear() rather than dispose(), which keeps
     * the container usable if the view is created again.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Appends one body text view to the fields layout, and a null text adds nothing. Padding is
     * 6dp above and 12dp below, converted through UiUtils.dpToPx.
     */
    private fun addPlainText(text: String?) {
        if (text != null) {
            val ui = UiUtils(context)
            val textView = TextView(context)
            textView.text = UiUtils.fromHtml(text)

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text))
            textView.setPadding(UiUtils.dpToPx(requireContext(), 0), UiUtils.dpToPx(requireContext(), 6), UiUtils.dpToPx(requireContext(), 0), UiUtils.dpToPx(requireContext(), 12))
            ui.applyRegularFont(textView)
            fragmentPreviewBinding.ideaPreviewFieldsLayout.addView(textView)
        }
    }

    /**
     * Appends a grey rounded title chip, then a body chosen by values.type: each CHOICE entry as
     * its own text line, IMAGE files as a horizontal grid, and anything else as the single value
     * string. A null values falls to the else branch with a null value, so only the chip is shown.
     */
    private fun addFieldRow(title: String, values: IdeaBoardAddIdeaContentFieldValue?) {
        val ui = UiUtils(activity)
        val textView = TextView(context)
        textView.text = title
        textView.background = ContextCompat.getDrawable(requireContext(),
                R.drawable.rounded_button_grey_shape)

        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColorGrey))
        textView.setPadding(UiUtils.dpToPx(requireContext(), 8), UiUtils.dpToPx(requireContext(), 6), UiUtils.dpToPx(requireContext(), 8), UiUtils.dpToPx(requireContext(), 6))
        ui.applyRegularFont(textView)
        fragmentPreviewBinding.ideaPreviewFieldsLayout.addView(textView)

        when (values?.type) {
            ContentFieldType.CHOICE -> {
                if (values.values != null && !values.values.isNullOrEmpty()) {
                    values.values?.forEach {
                        addPlainText(it)
                    }
                }
            }
            ContentFieldType.IMAGE -> {
                context?.let { context ->
                    val recyclerView = RecyclerView(context)
                    // A missing file list becomes empty, giving an empty grid instead of a null
                    // adapter list.
                    val imageList = values.files ?: arrayListOf()

                    // In a horizontal grid the span count is the number of rows. Three or more
                    // files fill two rows, so 4 files lay out as two columns of two, while one or
                    // two files stay in a single row.
                    val gridLayoutManager = if (imageList.size > 2) {
                        GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
                    } else {
                        GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
                    }

                    recyclerView.layoutManager = gridLayoutManager

                    recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.finestWhite))
                    val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // These margins are raw pixels, not converted from dp like the padding above.
                    params.setMargins(5, 5, 5, 5)
                    recyclerView.layoutParams = params
                    // Passing the fragment as the listener routes taps back through
                    // onValuesChanged to openGallery.
                    recyclerView.adapter = IdeaImagesAdapter(imageList, this)
                    fragmentPreviewBinding.ideaPreviewFieldsLayout.addView(recyclerView)
                }
            }
            else -> {
                addPlainText(values?.value)
            }
        }
    }

    /**
     * The counter stays hidden until RxBus delivers an event whose id equals this challenge's id,
     * and events for other challenges are ignored. Each match shows the counter and replaces its
     * text with the formatted count.
     */
    private fun observeResponseCount() {
        fragmentPreviewBinding.challengeRespondsCounter.visibility = View.INVISIBLE
        disposables.add(
                RxBus.getInstance().subscribe(
                        Consumer {
                            if (it.id == challenge.id) {
                                fragmentPreviewBinding.challengeRespondsCounter.visibility = View.VISIBLE
                                fragmentPreviewBinding.challengeRespondsCounter.text = getString(R.string.idea_board_responses, it.count.toString())
                            }
                        }))
    }

    /**
     * Opens the add-idea screen for this challenge; a click after the fragment has lost its
     * context does nothing.
     */
    private fun setupAddIdeaButton() {
        fragmentPreviewBinding.addIdeaButton.setOnClickListener {
            context?.let {
                startActivity(ActivityPortfolioIdeaBoardAddIdea.buildIntent(it, challenge = challenge))
            }
        }
    }

    /**
     * Fills every part of the preview in order. styleTextViews runs before any text is set, and
     * showDescription clears old rows first, so running this again does not duplicate them. The
     * loading indicator is shown and dismissed only when the host activity is an ActivityBaseMenu.
     */
    @SuppressLint("CheckResult")
    private fun populateView() {
        (activity as? ActivityBaseMenu)?.showLoading()

        styleTextViews()

        fragmentPreviewBinding.ideaPreviewTitleTextView.text = challenge.title
        // The category name may be null; turning name and date into display text is left to the
        // shared view model.
        fragmentPreviewBinding.ideaPreviewCategoryAndDateTextView.text = previewViewModel.formatIdeaDate(challenge.category?.name, challenge.date)

        showDescription(challenge)

        loadHeaderImage(challenge.image?.url)
        showHeader()

        setupAddIdeaButton()
        observeResponseCount()

        (activity as? ActivityBaseMenu)?.dismissLoading()
    }

    /**
     * Loads the same URL twice: first into the small header image with center crop and 30px
     * rounded corners, then, once that succeeds, into the large content image. At that point the
     * overlay also becomes clickable and opens the gallery on this single image. A null URL leaves
     * both images and the overlay untouched.
     */
    private fun loadHeaderImage(imageUrl: String?) {
        imageUrl ?: return
        Glide.with(requireContext())
                .load(imageUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // Returning false lets Glide handle the failure itself, such as showing an
                        // error drawable on the target.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // Stops when the fragment is no longer attached, since requireContext
                        // would throw.
                        context ?: return false
                        Glide.with(requireContext())
                                .load(imageUrl)
                                .apply(RequestOptions.centerCropTransform())
                                .listener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                        return false
                                    }

                                    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {

                                        // When ImageUtils.isValid rejects the decoded bitmap, the
                                        // content image switches to CENTER_CROP; otherwise the
                                        // scale type from the layout stays.
                                        if (!ImageUtils.isValid(resource.toBitmap())) {
                                            fragmentPreviewBinding.ideaPreviewPicContentImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                                        }

                                        fragmentPreviewBinding.ideaPreviewPicOverlayView.setOnClickListener {
                                            // The URL is passed whole here, whereas openGallery
                                            // prefixes the API image base to each path.
                                            startGallery(arrayListOf(GalleryImage(imageUrl, "")), 0)
                                        }

                                        return false
                                    }
                                })
                                .placeholder(LayerIcons.photoPlaceholderIcon())
                                .into(fragmentPreviewBinding.ideaPreviewPicContentImageView)

                        // Returning false lets Glide place the drawable into the header image view
                        // as usual.
                        return false
                    }
                })
                .apply(RequestOptions.centerCropTransform())
                .transform(RoundedCorners(30))
                .into(fragmentPreviewBinding.ideaPreviewPicImageView)
    }

    private fun showHeader() {
        fragmentPreviewBinding.ideaPreviewHeaderLayout.visibility = View.VISIBLE
    }

    /**
     * Turns relative image paths into full URLs by prefixing APIConnection's imageURL, so "a.jpg"
     * becomes imageURL + "a.jpg". It then opens the gallery at nextImage.
     */
    fun openGallery(images: List<String>, nextImage: Int = 0) {
        val galleryImages = ArrayList<GalleryImage>()
        for (i in images) {
            galleryImages.add(GalleryImage(APIConnection.getInstance().imageURL + i, ""))
        }

        startGallery(galleryImages, nextImage)
    }

    /**
     * Starts the gallery with the image list and start index under PARAMETER_IMAGES and
     * PARAMETER_POSITION, with no transition animation. Without a context nothing starts.
     */
    private fun startGallery(galleryImages: ArrayList<GalleryImage>, nextImage: Int) {
        val intent = Intent(context, ActivityCGGalleryImage::class.java)
        intent.putExtra(
                "PARAMETER_IMAGES",
                galleryImages
        )

        intent.putExtra(
                "PARAMETER_POSITION", nextImage)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        context?.startActivity(intent)
    }

    private fun styleTextViews() {
        val ui = UiUtils(activity)
        ui.applyRegularFont(fragmentPreviewBinding.ideaPreviewCategoryAndDateTextView)
        ui.applyMediumFont(fragmentPreviewBinding.ideaPreviewCategoryTextView)
        ui.applyBoldFont(fragmentPreviewBinding.ideaPreviewTitleTextView)
        ui.applyBoldFont(fragmentPreviewBinding.challengeRespondsCounter)
        ui.applyBoldFont(fragmentPreviewBinding.ideaPreviewDescriptionTextView)
    }

    /**
     * Adds a row only when the content is non-empty. The content is wrapped in a field value with
     * just value set, and addFieldRow renders it under the description title.
     */
    private fun showDescription(challenge: IdeaBoardChallenge) {
        fragmentPreviewBinding.ideaPreviewFieldsLayout.removeAllViews()

        if (challenge.content?.isNullOrEmpty() == false && challenge.content != null) {
            val values = IdeaBoardAddIdeaContentFieldValue()

            values.value = challenge.content

            addFieldRow(getString(R.string.idea_board_description), values)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the fragment manager attaches the returned root.
        previewBinding = FragmentPreviewBinding.inflate(inflater)

        // Throws if the fragment was created without the CHALLENGE_BUNDLE argument that
        // newInstance sets.
        challenge = arguments?.get("CHALLENGE_BUNDLE") as IdeaBoardChallenge

        return fragmentPreviewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateView()
    }

    override fun onDestroyView() {
        // Ends the RxBus subscription so later count events no longer touch this view.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * ValueListener callback that the image grid adapter receives; forwards the URLs and start
     * position to openGallery.
     */
    override fun onValuesChanged(imageUrls: List<String>, startPosition: Int) {
        openGallery(imageUrls, startPosition)
    }
}
