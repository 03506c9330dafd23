/*
 * Builds and runs a form for creating or editing an idea. Each form field the view model emits
 * becomes an image, file, text-list or plain entry view in contentContainer, and the fields marked
 * for the scorecard are handed to a checklist child fragment. Picking a category loads extra
 * category fields into a nested layout, and the checklist is updated as entries change. Views are
 * found again by their tags, so the field tags are what link view-model data to the views. Post
 * and save-draft both upload the main and gallery images in parallel, then build one request from
 * the current entry values.
 */
package unnamed

import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityContentOption
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioIdeaBoardAddIdea
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardChallenge
import com.capgemini.edge.capgeminiengagement.api.IdeaFile
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaContentField
import com.capgemini.edge.capgeminiengagement.api.PortfolioNewIdeaRequest
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditFileEntry
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditImageEntry
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditTextListEntry
import io.reactivex.Single
import java.util.ArrayList

/**
 * The picker and entry callbacks in this class do nothing themselves; they route to the host
 * activity through safe casts, so they are no-ops under any other host.
 */
class PortfolioIdeaBoardAddIdeaFragment :
  Fragment(),
  ActionListener,
  FormEditEntry.OnEventListener,
  ImagePickerCallback,
  FilePickerManager {

  private var _binding: FragmentPortfolioIdeaBoardAddIdeaBinding? = null
  /**
   * Throws if read before onCreateView has assigned _binding.
   */
  val binding: FragmentPortfolioIdeaBoardAddIdeaBinding
    get() = _binding!!
  /**
   * Non-null when an existing idea is being edited; it switches prefillFields on and supplies the
   * request id.
   */
  private var portfolioIdea: PortfolioIdea? = null
  /**
   * Comes from the arguments, but prefillFields replaces it with the edited idea's own challenge.
   */
  private var challenge: IdeaBoardChallenge? = null
  private val disposables = CompositeDisposable()
  /**
   * Holds the fields of the last loaded category; createIdeaRequest sends one value per item here.
   */
  private var contentFields: MutableList<PortfolioIdeaContentField> = mutableListOf()
  /**
   * Starts empty, so the first real category always triggers a load; a repeat of the same category
   * is skipped.
   */
  private var lastCategoryValue: String = ""
  /**
   * Created right after the Category entry is added, and it holds the category-specific entries.
   */
  private var categoryLayout: LinearLayout? = null
  /**
   * Stays null until the first form-field emission builds it, so every call on it is null-safe.
   */
  private var taskListFragment: ContentFieldFragment? = null

  /**
   * Scoped to the activity under a fixed key, so the same instance (photos, form fields) is shared
   * with the host activity and outlives this fragment's view.
   */
  val viewModel: NewIdeaViewModel by lazy {
    ViewModelProvider(requireActivity()).get("ViewModelPortfolioIdeaBoardAddNewIdea", NewIdeaViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = FragmentPortfolioIdeaBoardAddIdeaBinding.inflate(inflater)

    _binding = view
    // Reads back the keys written by newInstance; the safe casts give null when an argument is
    // missing or of another type.
    challenge = arguments?.getSerializable(challengeArgKey) as? IdeaBoardChallenge
    portfolioIdea = arguments?.getSerializable(ideaArgKey) as? PortfolioIdea

    return view.root
  }

  override fun onDestroyView() {
    // Cancels pending uploads, posts and category loads, so their callbacks never reach a view
    // that is gone.
    disposables.dispose()
    super.onDestroyView()
  }

  override fun onPause() {
    // Open-field text is copied into the view model before leaving for a picker activity; onResume
    // writes it back.
    saveOpenFieldValues()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    restoreFieldValues()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Fields must be observed before the buttons matter, since the buttons read entries that the
    // observer creates.
    observeViewModel()
    setupButtons()
  }

  /**
   * On success the activity's attachment selector opens for the tag; onError below opens the photo
   * selector instead.
   */
  override fun onSuccess(imageTag: String) {
    (activity as? ActivityPortfolioIdeaBoardAddIdea)?.openAttachmentSelector(imageTag)
  }

  override fun openFilePicker() {
    (activity as? ActivityPortfolioIdeaBoardAddIdea)?.launchFilePicker()
  }

  override fun onAction() {
    activity?.finish()
  }

  override fun onCancel() {
    // Copies what the image entries currently show back into the view model: the main entry's
    // first photo (empty string if none), and each other image entry's photos keyed by its tag.
    viewModel.mainPhotoUrl = findImageEntry("MAIN_IMAGE")?.adapter?.getPhotos()?.firstOrNull() ?: ""

    // Walks only the direct children of contentContainer.
    for (i in 0 until binding.contentContainer.childCount) {
      val view = binding.contentContainer.getChildAt(i)
      if (view is FormEditImageEntry) {
        if (view.getTag().toString() == "MAIN_IMAGE") {
          viewModel.mainPhotoUrl = view.adapter?.getPhotos()?.firstOrNull() ?: ""
        } else {
          viewModel.selectedPhotos[view.getTag().toString()] = view.adapter?.getPhotos()?.toMutableList() ?: mutableListOf()
        }
      }
    }
  }

  @SuppressLint("CheckResult")
  private fun setupButtons() {
    binding.buttonPost.setOnClickListener {
      // Posting stops while the checklist reports a non-empty adapter; with no checklist fragment
      // the post goes ahead.
      if (taskListFragment != null && (taskListFragment?.isAdapterEmpty() == false)) {
        Toast.makeText(
          context,
          getString(R.string.idea_board_fill_all_mandatory_fields),
          Toast.LENGTH_LONG
        ).show()
        return@setOnClickListener
      }

      val baseActivity = activity as? ActivityBaseMenu

      baseActivity?.showLoadingMessage("Uploading images...")

      // Both uploads run and zip emits only when both succeed, as (main, gallery); a failure in
      // either reaches the error consumer. Gallery URLs are flattened across all tags, so tags
      // holding 2 and 3 photos give one upload of 5.
      disposables.add(Single.zip(
        viewModel.uploadImages(context!!, listOf(viewModel.mainPhotoUrl), "media"),
        viewModel.uploadImages(
          context!!,
          viewModel.selectedPhotos.values.flatten().toList(),
          "gallery"
        ),
        FileResponsePairCombiner.INSTANCE
      )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .flatMap { result ->
          (activity as? ActivityBaseMenu)?.showLoadingMessage("Post idea...")
          // Uses the id of the first uploaded main file and every gallery id, in upload order.
          val request =
            createIdeaRequest(result.first.first().id, result.second.map { it.id })
          // Only the post path sets the status; the draft path leaves it at the request's default.
          request.status = "published"
          // The post Single replaces the upload pair, so the success consumer receives the post
          // result.
          viewModel.postIdea(request)
        }
        .subscribe(
          Consumer { result ->
            Logger.log("idea posted successfully")
            // After notifying listeners, the loading message is dismissed and a toast shown before
            // the activity finishes.
            EventBus.getDefault().notifyUpdate()
            (activity as? ActivityBaseMenu)?.dismissLoading()
            Toast.makeText(
              context,
              getString(R.string.idea_board_added_successfully, getString(R.string.idea)),
              Toast.LENGTH_LONG
            ).show()
            activity?.finish()
          },
          Consumer { error ->
            Logger.log("error")
            (activity as? ActivityBaseMenu)?.dismissLoading()
            Toast.makeText(
              context,
              getString(R.string.error_connection),
              Toast.LENGTH_LONG
            ).show()
          }))
    }

    binding.buttonSaveDraft.setOnClickListener {
      // A draft needs only a non-blank idea name; the checklist is not consulted here.
      val ideaName = findEntryByTag("Idea name")?.getValue()

      if (ideaName == null || ideaName.isBlank()) {
        Toast.makeText(context, R.string.idea_board_draft_failed, Toast.LENGTH_LONG).show()
        return@setOnClickListener
      }

      val baseActivity = activity as? ActivityBaseMenu

      baseActivity?.showLoadingMessage("Saving Draft...")

      // Same upload pair as posting, but firstOrNull lets a draft go out with a null image id when
      // no main file comes back.
      disposables.add(Single.zip(
        viewModel.uploadImages(context!!, listOf(viewModel.mainPhotoUrl), "media"),
        viewModel.uploadImages(
          context!!,
          viewModel.selectedPhotos.values.flatten().toList(),
          "gallery"
        ),
        DraftFileResponsePairCombiner.INSTANCE
      )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .flatMap { result ->
          viewModel.postDraftIdea(
            createIdeaRequest(
              result.first.firstOrNull()?.id,
              result.second.map { it.id }
            )
          )
        }
        .subscribe(
          Consumer { result ->
            Logger.log("idea save draft successfully")
            EventBus.getDefault().notifyUpdate()
            (activity as? ActivityBaseMenu)?.dismissLoading()
            Toast.makeText(context, getString(R.string.idea_board_draft_saved), Toast.LENGTH_LONG)
              .show()
            activity?.finish()
          },
          Consumer { error ->
            Logger.log("error")
            (activity as? ActivityBaseMenu)?.dismissLoading()
            Toast.makeText(
              context,
              getString(R.string.error_connection),
              Toast.LENGTH_LONG
            ).show()
          }))
    }
  }

  /**
   * Shows loading until the first form-field emission; the unsafe cast requires an
   * ActivityBaseMenu host.
   */
  private fun observeViewModel() {
    (activity as ActivityBaseMenu).showLoading()

    viewModel.getFormFields().observe(
      viewLifecycleOwner,
      Observer { result ->
        result?.forEach {
          // A single-image field starts with the shared main photo URL; a multi-image field starts
          // with the photos stored under its own tag, or none.
          if (it.type == PortfolioIdeaContentField.FIELD_TYPE.IMAGE.value) {
            addImageEntry(
              it.name,
              it.name,
              listOf(viewModel.mainPhotoUrl),
              it.tag,
              false,
              it.isRequired
            )
          } else if (it.type == PortfolioIdeaContentField.FIELD_TYPE.MULTIIMAGE.value) {
            addImageEntry(
              it.name,
              it.name,
              viewModel.selectedPhotos.getOrElse(it.tag) { mutableListOf() },
              it.tag,
              true,
              it.isRequired
            )
          } else if (it.type == PortfolioIdeaContentField.FIELD_TYPE.PDFFILE.value) {
            // The field tag is passed as value, which addFileEntry sets as the view tag, so
            // attachFile finds this entry when the field tag is "Attachment".
            addFileEntry(it.name, it.name, it.tag, true, it.isRequired)
          } else if (it.type == PortfolioIdeaContentField.FIELD_TYPE.TEXTLIST.value) {
            addTextListEntry(it.name, it.name, it.tag, true, it.isRequired)
          } else {
            // A new idea started from a challenge gets its Category locked read-only to the
            // challenge's category. The category fields load asynchronously and arrive on the main
            // thread only after this callback returns, by which time addEntry has created
            // categoryLayout.
            if (it.tag == "Category" && challenge != null && portfolioIdea == null) {
              it.type = "readonly"
              it.value = challenge?.category?.name ?: ""
              loadScorecardFields(it.value)
            }

            addEntry(
              it.name,
              it.tag,
              it.value,
              it.isRequired,
              PortfolioIdeaContentField.FIELD_TYPE.convertTypeToTypeEntry(it.type),
              ArrayList(it.options.map { option -> option.value }),
              false
            )
          }
        }

        // prefillFields runs after every entry view exists, since it finds them by tag; only
        // fields with showInScorecard go to the checklist.
        taskListFragment = ContentFieldFragment.newInstance(
          prefillFields(result)
            .filter { it.showInScorecard }
        )

        taskListFragment?.let { fragment ->
          childFragmentManager.beginTransaction()
            .replace(binding.taskListContainer.id, fragment)
            .commit()
        }

        (activity as ActivityBaseMenu).dismissLoading()
      }
    )

    // On each image request event, the checklist item named by that image entry's title is ticked
    // when the entry holds images.
    disposables.add(
      ImageRequestBus.events().subscribe { request ->
        val imageEntry = findImageEntry(request.name)

        taskListFragment?.setFieldChecked(imageEntry?.title ?: "", imageEntry?.hasImages() ?: false)
      }
    )
  }

  /**
   * Selection fields come from selectedValues: a multi-select entry gets the whole list, a single
   * choice gets the first value (or null). Every other field gets its plain value. Selection
   * entries are re-validated to refresh their checklist item.
   */
  private fun restoreFieldValues() {
    viewModel.formFields.value?.forEach { formField ->
      if (formField.type == PortfolioIdeaContentField.FIELD_TYPE.SELECTION.value ||
        formField.type == PortfolioIdeaContentField.FIELD_TYPE.MULTISELECTION.value
      ) {
        findEntryByTag(formField.tag)?.let { entry ->
          if (entry.typeEntry == FormEditEntry.TypeEntry.MULTISELECTION) {
            entry.setValue(formField.selectedValues)
          } else {
            entry.setValue(formField.selectedValues?.firstOrNull())
          }

          taskListFragment?.setFieldChecked(entry.tagEntry ?: "", entry.validate(true))
        }
      } else {
        findEntryByTag(formField.tag)?.setValue(formField.value)
      }
    }
  }

  /**
   * Only when editing: the idea's values go both into the entry views and into the matching result
   * items, so the checklist built from result starts with them filled. Without an idea, result is
   * returned untouched.
   */
  private fun prefillFields(result: List<PortfolioIdeaContentField>): List<PortfolioIdeaContentField> {
    portfolioIdea?.let {
      findEntryByTag("Idea name")?.setValue(it.title)
      result.firstOrNull { resultItem ->
        resultItem.tag == "Idea name"
      }?.value = it.title

      findEntryByTag("Description")?.setValue(UiUtils.stripHtml(it.content))
      result.firstOrNull { resultItem ->
        resultItem.tag == "Description"
      }?.value = UiUtils.stripHtml(it.content)

      findEntryByTag("Short description")?.setValue(UiUtils.stripHtml(it.excerpt))
      result.firstOrNull { resultItem ->
        resultItem.tag == "Short description"
      }?.value = UiUtils.stripHtml(it.excerpt)

      // The edited idea's challenge replaces the one from the arguments, so a later request
      // carries the idea's challenge id.
      challenge = it.challenge

      // Location is stored as a one-item selection on both the view-model field and the result
      // item; the entry itself is set by restoreFieldValues below.
      it.location?.let { location ->
        location.name?.let { locationName ->
          viewModel.formFields.value?.firstOrNull { field ->
            field.tag == "Location"
          }?.selectedValues = ArrayList(listOf(locationName))

          result.firstOrNull { resultItem ->
            resultItem.tag == "Location"
          }?.selectedValues = ArrayList(listOf(locationName))
        }
      }

      it.category?.let { category ->
        category.name?.let { categoryName ->
          viewModel.formFields.value?.firstOrNull { field ->
            field.tag == "Category"
          }?.selectedValues = ArrayList(listOf(categoryName))

          result.firstOrNull { resultItem ->
            resultItem.tag == "Category"
          }?.selectedValues = ArrayList(listOf(categoryName))

          // Loads the category fields for the idea's category, just as choosing it would.
          loadScorecardFields(categoryName)
        }
      }

      // The idea's main image becomes the shared main photo, so a post uploads that URL again.
      it.image?.let { image ->
        viewModel.photoUrls.add(image.url)
        viewModel.mainPhotoUrl = image.url

        findImageEntry("MAIN_IMAGE")?.setImages(listOf(image))
        result.firstOrNull { resultItem ->
          resultItem.tag == "MAIN_IMAGE"
        }?.value = image.url
      }

      // Gallery URLs are stored under the "Gallery" key and shown in the entry tagged "Gallery".
      viewModel.selectedPhotos["Gallery"] =
        it.gallery.map { image -> image.url }.toMutableList()
      viewModel.photoUrls.addAll(it.gallery.map { image -> image.url })

      findImageEntry("Gallery")?.setImages(it.gallery)

      // The open entries just filled are saved into the form fields first; otherwise
      // restoreFieldValues would overwrite them with older values. It also applies the location
      // and category selections set above.
      saveOpenFieldValues()

      restoreFieldValues()

      return result
    }

    return result
  }

  /**
   * Only OPEN fields are copied; a field with no matching entry is stored as an empty string.
   */
  private fun saveOpenFieldValues() {
    viewModel.formFields.value?.filter {
        portfolioIdeaContentField -> portfolioIdeaContentField.type == PortfolioIdeaContentField.FIELD_TYPE.OPEN.value
    }?.forEach { formField ->
      val entryValue = findEntryByTag(formField.tag)?.getValue() ?: ""

      formField.value = entryValue
    }
  }

  /**
   * Every text value is read from the entry with that tag, or left empty if none is found. The
   * location and category ids are looked up by the view model from the displayed text, and id
   * stays null for a new idea.
   */
  private fun createIdeaRequest(photoId: Int?, galleryIds: List<Int>?) =
    PortfolioNewIdeaRequest().apply {
      id = portfolioIdea?.id
      image = photoId
      gallery = galleryIds
      content = findEntryByTag("Description")?.getValue() ?: ""
      excerpt = findEntryByTag("Short description")?.getValue() ?: ""
      title = findEntryByTag("Idea name")?.getValue() ?: ""
      location = viewModel.findLocationId(findEntryByTag("Location")?.getValue())
      category = viewModel.findCategoryId(findEntryByTag("Category")?.getValue())
      users = emptyList()
      // One field per loaded category field, carrying its id and the current text of the entry
      // tagged with its label.
      fields = contentFields.map {
        val portfolioIdeaContentField = PortfolioIdeaContentField()

        portfolioIdeaContentField.id = it.id
        portfolioIdeaContentField.value = findEntryByTag(it.tag)?.getValue() ?: ""

        portfolioIdeaContentField
      }

      // This only assigns the challenge id when the challenge has one.
      if (challenge?.id != null) {
        challengeId = challenge?.id
      }
    }

  /**
   * Only choice and multi-select entries open the option picker; any other click is ignored.
   */
  override fun onEntryClick(formEditEntry: FormEditEntry?) {
    if (formEditEntry == null ||
      formEditEntry.typeEntry != FormEditEntry.TypeEntry.CHOICE &&
      formEditEntry.typeEntry != FormEditEntry.TypeEntry.MULTISELECTION
    ) {
      return
    }

    val multiSelect = formEditEntry.typeEntry == FormEditEntry.TypeEntry.MULTISELECTION
    val intent = Intent(context, ActivityContentOption::class.java)

    // With these flags, an option activity already on top is reused instead of stacking a second
    // one.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    intent.putExtra("MULTIPLEOPTION", multiSelect)
    intent.putExtra("CONTENT_FIELD_ID", formEditEntry.tagEntry)
    // Sends the current selection: the full list for multi-select, or the single value wrapped in
    // a list.
    intent.putStringArrayListExtra(
      "TYPE_SELECTED_OPTION",
      if (multiSelect) formEditEntry.getValueMultiple() else
        ArrayList(listOf(formEditEntry.getValue()))
    )
    intent.putStringArrayListExtra("FILTEREDLIST", formEditEntry.getOptions())

    // Request code 105 marks the option picker's result.
    startActivityForResult(intent, 105)
  }

  /**
   * Each change re-validates the entry and ticks or unticks its checklist item, keyed by tagEntry.
   */
  override fun onValueChanged(formEditEntry: FormEditEntry?) {
    taskListFragment?.setFieldChecked(
      formEditEntry?.tagEntry ?: "",
      formEditEntry?.validate(true) ?: false
    )
  }

  override fun onError(imageTag: String) {
    (activity as? ActivityPortfolioIdeaBoardAddIdea)?.openPhotoSelector(imageTag)
  }

  /**
   * A blank main URL shows no photo and unticks the main image's checklist item, keyed by the
   * entry's title.
   */
  fun setMainImage() {
    findImageEntry("MAIN_IMAGE")?.setSelectedPhotos(
      if (viewModel.mainPhotoUrl.isBlank())
        mutableListOf<String>() else listOf(viewModel.mainPhotoUrl)
    )

    taskListFragment?.setFieldChecked(
      findImageEntry("MAIN_IMAGE")?.title ?: "",
      !viewModel.mainPhotoUrl.isBlank()
    )
  }

  /**
   * Nothing happens when no photos are stored for the tag.
   */
  fun refreshImageEntry(imageTag: String) {
    viewModel.selectedPhotos[imageTag]?.let {
      findImageEntry(imageTag)?.setSelectedPhotos(it)
    }
  }

  /**
   * Adds nothing while the fragment has no context; the view tag is what findFileEntry searches
   * for.
   */
  private fun addFileEntry(
    title: String,
    tagEntry: String,
    value: String,
    controlRemoveOptions: Boolean,
    notAllowEmpty: Boolean
  ) {
    context?.let {
      FormEditFileEntry(it).apply {
        setup(title, tagEntry, this@PortfolioIdeaBoardAddIdeaFragment, notAllowEmpty, controlRemoveOptions, value)
        tag = value
      }.also { binding.contentContainer.addView(it) }
    }
  }

  /**
   * Tagged with imageTag, so findImageEntry and onCancel can find the entry later.
   */
  private fun addImageEntry(
    title: String,
    tagEntry: String,
    value: List<String>,
    imageTag: String,
    controlRemoveOptions: Boolean,
    notAllowEmpty: Boolean
  ) {
    context?.let {
      FormEditImageEntry(it).apply {
        setup(title, tagEntry, value.toMutableList(),
          this@PortfolioIdeaBoardAddIdeaFragment,
          notAllowEmpty, controlRemoveOptions, imageTag)
        tag = imageTag
      }.also { binding.contentContainer.addView(it) }
    }
  }

  /**
   * Category fields (isScorecardField) go into categoryLayout without a separator, since
   * loadScorecardFields adds its own spacers; all others go into contentContainer, each followed
   * by a 10 dp spacer.
   */
  private fun addEntry(
    title: String,
    tagEntry: String,
    value: String? = null,
    notAllowEmpty: Boolean = false,
    typeEntry: FormEditEntry.TypeEntry = FormEditEntry.TypeEntry.OPEN,
    options: ArrayList<String> = ArrayList(),
    isScorecardField: Boolean = false
  ) {
    val defaultVerticalPadding = resources.getDimension(R.dimen.small_padding).toInt()
    val entryHeight = UiUtils.dpToPx(context, 10)
    val entryView = FormEditEntry(context)

    entryView.setTypeEntry(typeEntry)
    entryView.setTextViewTitle(title)
    entryView.setBackgroundColor(
      ContextCompat.getColor(requireContext(), R.color.finestWhite)
    )
    entryView.setVerticalPadding(defaultVerticalPadding)
    entryView.setTagEntry(tagEntry)
    entryView.setOnEventListener(this)
    // The hint lowercases the title's first letter, so "Idea name" becomes "idea name".
    entryView.setHint(getString(R.string.idea_board_add_open_hint, title.decapitalize()))
    entryView.setNotAllowEmpty(notAllowEmpty)
    entryView.setValue(value)
    if (typeEntry == FormEditEntry.TypeEntry.MULTISELECTION || typeEntry == FormEditEntry.TypeEntry.CHOICE) {
      entryView.setOptions(options)
    }

    if (isScorecardField) {
      categoryLayout?.addView(entryView)
    } else {
      binding.contentContainer.addView(entryView)
    }

    // Each Category entry is followed at once by a new category layout, which also replaces
    // categoryLayout, so category fields appear right beneath it.
    if (entryView.tagEntry == "Category") {
      binding.contentContainer.addView(createCategoryLayout())
    }

    val separatorView = View(context)
        .apply { layoutParams = ViewGroup.LayoutParams(1, entryHeight) }

    if (!isScorecardField) {
      binding.contentContainer.addView(separatorView)
    }
  }

  /**
   * Like addFileEntry, the value argument becomes the view tag.
   */
  private fun addTextListEntry(
    title: String,
    tagEntry: String,
    value: String,
    controlRemoveOptions: Boolean,
    notAllowEmpty: Boolean
  ) {
    context?.let {
      FormEditTextListEntry(it).apply {
        setup(title, tagEntry, notAllowEmpty, controlRemoveOptions, value)
        tag = value
      }.also { binding.contentContainer.addView(it) }
    }
  }

  /**
   * A full-width vertical grey section; its LayoutTransition animates fields being added and
   * removed when the category changes.
   */
  private fun createCategoryLayout() =
    LinearLayout(context).apply {
      orientation = LinearLayout.VERTICAL

      layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      )
      setBackgroundColor(
        ContextCompat.getColor(this@PortfolioIdeaBoardAddIdeaFragment.context!!, R.color.backgroundGrey)
      )
    }.also {
      it.layoutTransition = LayoutTransition()

      categoryLayout = it
    }

  /**
   * Skips null and the category already loaded. lastCategoryValue is set before the request, so a
   * repeat call while loading starts nothing new.
   */
  @SuppressLint("CheckResult")
  fun loadScorecardFields(category: String?) {
    if (category == null || category == lastCategoryValue) {
      return
    }

    lastCategoryValue = category

    disposables.add(
      viewModel.getContentFieldsForCategory(lastCategoryValue)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe { result: List<PortfolioIdeaContentField>?, throwable: Throwable? ->
        throwable?.let {
          (activity as ActivityBaseMenu).handleError(it)

          return@subscribe
        }

        // The old category entries are taken off the checklist by title before their views are
        // removed.
        for (i in 0 until categoryLayout?.childCount!!) {
          (categoryLayout?.getChildAt(i) as? FormEditEntry)?.let {
            taskListFragment?.removeField(it.getTextViewTitle())
          }
        }

        // The previous category's fields and views are cleared before the new ones are added; an
        // empty result leaves the section empty.
        contentFields.clear()
        categoryLayout?.removeAllViews()

        if (!result.isNullOrEmpty()) {
          val size = UiUtils.dpToPx(context, 10)

          categoryLayout?.addView(View(context).apply {
            layoutParams = ViewGroup.LayoutParams(1, size) })

          // Each field's tag is set to its label, so its entry and its request value are both
          // found by label.
          result.forEachIndexed { index, value ->
            value.tag = value.label

            // A form field with the same id is replaced, so restoreFieldValues works on the latest
            // version.
            var listItem = viewModel.formFields.value?.find { portfolioIdeaContentField -> portfolioIdeaContentField.id == value.id }

            if (listItem != null) {
              viewModel.formFields.value?.remove(listItem)
            }

            viewModel.formFields.value?.add(value)
            addEntry(
              value.label,
              value.tag,
              value.value,
              value.isRequired,
              PortfolioIdeaContentField.FIELD_TYPE.convertTypeToTypeEntry(value.type),
              ArrayList(value.options.map { option -> option.value }),
              true
            )

            // Spacers go between fields but not after the last one: 3 fields give a top spacer
            // plus 2 between.
            if (index != result.size - 1) {
              categoryLayout?.addView(View(context).apply {
                layoutParams = ViewGroup.LayoutParams(1, size) })
            }

            if (value.showInScorecard) {
              taskListFragment?.addField(value.label)
            }
          }

          contentFields.addAll(result)
        }
      }
    )
  }

  /**
   * Does nothing when no entry is tagged "Attachment".
   */
  fun attachFile(file: IdeaFile) {
    findFileEntry("Attachment")?.addFile(file)
  }

  private fun findImageEntry(imageTag: String) =
    view?.findViewWithTag<View>(imageTag) as? FormEditImageEntry

  private fun findFileEntry(tag: String) =
    view?.findViewWithTag<View>(tag) as? FormEditFileEntry

  fun getIdea(): PortfolioIdea? =
    portfolioIdea

  // found as a View, so that an image or file entry with the tag gives null rather than a failed cast
  fun findEntryByTag(tag: String) =
    view?.findViewWithTag<View>(tag) as? FormEditEntry

  fun getCategoryLayoutView(): LinearLayout? =
    categoryLayout

  fun getChallengeValue(): IdeaBoardChallenge? =
    challenge

  fun getContentFieldsList(): List<PortfolioIdeaContentField> =
    contentFields

  /**
   * Argument keys shared by newInstance and onCreateView.
   */
  companion object {
    private val challengeArgKey = "BUNDLE_CHALLENGE"
    private val ideaArgKey = "BUNDLE_PORTFOLIO_IDEA_BOARD"

    fun getChallengeKey() = challengeArgKey
    fun getIdeaKey() = ideaArgKey

    /**
     * Both arguments may be null; onCreateView then leaves challenge and portfolioIdea null, which
     * means a new idea not tied to a challenge.
     */
    fun newInstance(challenge: IdeaBoardChallenge?, idea: PortfolioIdea?) =
      PortfolioIdeaBoardAddIdeaFragment().apply {
        arguments = Bundle().apply {
          putSerializable(getChallengeKey(), challenge)
          putSerializable(getIdeaKey(), idea)
        }
      }
  }
}
