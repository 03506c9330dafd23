/*
 * Builds and drives a form for posting a new idea: four fixed fields (headline, category, main
 * image, description) come first, followed by the content fields configured for the current
 * setting company. Each field is a FormEditEntry or FormEditImageEntry added to content_container,
 * and later code finds it again by its view tag. Form state is mirrored into an activity-scoped
 * PostSubmitter. onPause saves the entries and then the view model's text fields, and onResume
 * restores them and then refills the entries, so values survive the picker activities this
 * fragment launches. On submit, every entry is validated, local photos are uploaded, the post is
 * sent, and the host activity finishes with result 1000 on success or 9129 on failure.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityContentOption
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityIdeaBoardAddNewIdea
import com.capgemini.edge.capgeminiengagement.api.ContentFieldOption
import com.capgemini.edge.capgeminiengagement.api.ContentFieldType
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardAddIdeaContentFieldValue
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.helpers.DataKey
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry.TypeEntry
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditImageEntry
import kotlinx.android.synthetic.main.fragment_idea_board_add_new_idea.*
import androidx.core.content.ContextCompat

class IdeaBoardAddNewIdeaFragment : Fragment(), ActionListener, FormEditEntry.OnEventListener, ImagePickerCallback {

    //region viewmodel
    private val viewModel: PostSubmitter by lazy {
        ViewModelProviders.of(requireActivity())[PostSubmitter::class.java]
    }
    //endregion

    private var settingCompanyId: String = ""
    private var customObjectName: String? = null
    /**
     * Keyed by idContentField, which is also the tag of that field's view. Insertion order follows
     * the order the fields were built; its keys drive both validation and saving.
     */
    private val contentFieldsMap: MutableMap<String, IdeaBoardAddIdeaContentFieldValue> = LinkedHashMap()
    /**
     * Maps idSettingCompany to the display text shown in the category entry. selectCategoryOption
     * maps the text back by searching the values, so with duplicate texts the first entry in
     * sorted order wins.
     */
    private val categoryFormOptions: MutableMap<String, String> = LinkedHashMap()
    /**
     * Option lists per choice-field tag, captured when the entry is built and later sent as
     * FILTEREDLIST.
     */
    private val contentFieldOptions = HashMap<String, List<ContentFieldOption>>()
    /**
     * Kept so a second submit disposes the earlier chain and onDestroyView can cancel it.
     */
    private var submitDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        settingCompanyId = arguments?.getString("SETTING_COMPANY_ID") ?: ""
        customObjectName = arguments?.getString("CUSTOM_OBJECT_NAME")
        return inflater.inflate(R.layout.fragment_idea_board_add_new_idea, container, false)
    }

    /**
     * saveFormValues must run before saveTextFields so that the persisted text fields hold what is
     * currently on screen.
     */
    override fun onPause() {
        saveFormValues()
        viewModel.saveTextFields()
        super.onPause()
    }

    /**
     * The entries already exist here because setupView ran in onViewCreated, so fillFormValues can
     * write the restored values into them.
     */
    override fun onResume() {
        super.onResume()
        viewModel.restoreTextFields()
        fillFormValues()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun addContentFields() {
        // Builds one value holder and one view per configured field. ContentFieldType.valueOf
        // matches enum constant names and throws IllegalArgumentException for any other string.
        UserInfo.getInstance().getContentFieldsByIdSettingCompany(settingCompanyId).forEach { field ->

            val newField = IdeaBoardAddIdeaContentFieldValue()
            newField.idContentField = field.idContentField
            newField.type = ContentFieldType.valueOf(field.fieldType)
            newField.multiple = field.multipleChoice == true
            // Starts from photos already picked for this field in the view model, or an empty
            // list.
            newField.files = viewModel.selectedPhotos[field.idContentField] ?: ArrayList()

            // The hint defaults to the open-hint format with the field name; a non-blank
            // fieldDescription replaces it.
            var fieldText = getString(R.string.idea_board_add_open_hint, field.name)
            if (!field.fieldDescription.isNullOrBlank()) {
                fieldText = field.fieldDescription!!
            }
            if (field.fieldType == ContentFieldType.IMAGE.value) {
                addImageField(
                        field.idContentField,
                        field.name,
                        fieldText,
                        viewModel.selectedPhotos[field.idContentField] ?: ArrayList(),
                        field.idContentField,
                        field.multipleChoice == true,
                        field.required == true
                )
            } else {
                // CHOICE with multipleChoice true maps to MULTISELECTION, CHOICE otherwise maps to
                // CHOICE, and every other non-image type maps to OPEN.
                val type = if (field.fieldType == ContentFieldType.CHOICE.value) {
                    if (field.multipleChoice == true)
                        TypeEntry.MULTISELECTION
                    else
                        TypeEntry.CHOICE
                } else
                    TypeEntry.OPEN
                // No text value is passed here: addFormEntry fills choice entries from the view
                // model, and fillFormValues fills open entries in onResume.
                addFormEntry(field.name, field.idContentField, fieldText, null, field.required == true, type)
            }
            // Registered under the same id used as the view tag, so findFormEntry and
            // findImageEntry can reach it by key.
            contentFieldsMap[field.idContentField] = newField
        }
    }

    private fun addFixedFields() {
        val objectName = customObjectName ?: getString(R.string.idea)
        // For example, a customObjectName of "proposal" yields a title built from "Proposal"; when
        // the name is null the idea string is used.
        val titleText = getString(R.string.idea_board_add_title, objectName.capitalize())
        val titleHint = getString(R.string.idea_board_add_open_hint, titleText)
        // The tags "headline", "idCategory", "description" and "MAIN_IMAGE" are fixed strings that
        // validation, saving and filling look up by name.
        addFormEntry(titleText, "headline", titleHint, viewModel.headline, true, TypeEntry.OPEN)


        val categoryText = getString(R.string.idea_board_add_category)
        val categoryHint = getString(R.string.idea_board_add_open_hint, categoryText)

        // categoryFormOptions is already filled by setupView, so the stored category id resolves
        // to its display text; an unknown or null id shows "".
        addFormEntry(categoryText, "idCategory", categoryHint, getCategoryName(viewModel.categoryId), true, TypeEntry.CHOICE)

        val mainImageText = getString(R.string.idea_board_main_image)
        val mainImageHint = getString(R.string.idea_board_add_open_hint, mainImageText)
        // A per-setting-company override; a null result keeps the default hint.
        val customIdeaBoardMainImageHint = SettingCompanyCustom.getSettingCompanyListByCodeAndValue2("IDEABOARDMAINIMAGEHINT", settingCompanyId)

        // The main image allows only one photo, is required, and is seeded with the stored main
        // photo URL.
        addImageField("MAIN_IMAGE", mainImageText, customIdeaBoardMainImageHint?.value ?: mainImageHint, arrayListOf(viewModel.mainPhotoUrl), "MAIN_IMAGE", false, true)
        val descriptionText = getString(R.string.idea_board_description)
        val descriptionHint = getString(R.string.idea_board_add_open_hint, descriptionText)

        val customIdeaBoardDescriptionName = SettingCompanyCustom.getSettingCompanyListByCodeAndValue2("IDEABOARDDESCRIPTIONNAME", settingCompanyId)
        val customIdeaBoardDescriptionHint = SettingCompanyCustom.getSettingCompanyListByCodeAndValue2("IDEABOARDDESCRIPTIONHINT", settingCompanyId)

        addFormEntry(customIdeaBoardDescriptionName?.value ?: descriptionText, "description", customIdeaBoardDescriptionHint?.value
                ?: descriptionHint, viewModel.description, true, TypeEntry.OPEN)
    }


    private fun addImageField(id: String, title: String, hint: String, selectedPhotos: List<String>, importantId: String, multipleChoice: Boolean, required: Boolean) {
        // Nothing is added when the fragment has no context.
        context?.let {
            val elem = FormEditImageEntry(it)
            // The photo list is copied, and this fragment is passed in as the entry's callback
            // target.
            elem.setup(id, title, selectedPhotos.toMutableList(), this, required, multipleChoice, importantId)
            // This tag is the only link findImageEntry uses to reach the entry later.
            elem.tag = importantId
            content_container.addView(elem)
            elem.setHint(hint)
        }
    }

    private fun addFormEntry(text: String?, tag: String, hint: String, value: String?, notAllowEmpty: Boolean, typeEntry: TypeEntry) {
        val padding = resources.getDimension(R.dimen.small_padding).toInt()
        // Divider height in pixels, converted from DIVIDER_HEIGHT_DP.
        val verticalMargin = UiUtils.dpToPx(context, DIVIDER_HEIGHT_DP)

        val elem = FormEditEntry(context)
        // options of the category field are kept separately in categoryFormOptions
        if ((typeEntry === TypeEntry.CHOICE || typeEntry === TypeEntry.MULTISELECTION) && tag != "idCategory") {
            contentFieldOptions[tag] = UserInfo.getInstance().getContentFieldOptions(tag)
        }
        elem.setTypeEntry(typeEntry)
        elem.setTextViewTitle(text)
        elem.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.finestWhite))
        elem.setVerticalPadding(padding)
        elem.setTagEntry(tag)
        elem.setOnEventListener(this)
        elem.setHint(hint)
        elem.setNotAllowEmpty(notAllowEmpty)
        elem.setValue(value)

        // For choice entries, the plain value set just above is replaced by the non-null values
        // stored under this tag in viewModel.contentFields, or by an empty list.
        if (typeEntry === TypeEntry.MULTISELECTION || typeEntry === TypeEntry.CHOICE) {
            elem.setValue(ArrayList<String>(viewModel.contentFields[tag]?.values?.filterNotNull() ?: ArrayList()))
        }

        content_container.addView(elem)
        // Every form entry is followed by a 1-pixel-wide spacer of the divider height; image
        // fields get no spacer.
        content_container.addView(View(context).apply {
            layoutParams = ViewGroup.LayoutParams(1, verticalMargin)
        })
    }

    /**
     * Returns "" for a null id or for any id absent from categoryFormOptions.
     */
    private fun getCategoryName(categoryId: String?): String {
        return if (categoryFormOptions.containsKey(categoryId)) {
            categoryFormOptions[categoryId]!!
        } else ""
    }

    /**
     * Asks the host activity to open the single-photo picker for this field id; it does nothing if
     * the host is a different activity type.
     */
    override fun onSuccess(id: String) {
        (activity as? ActivityIdeaBoardAddNewIdea)?.openSinglePhotoPicker(id)
    }

    override fun onAction() {
        (activity as? ActivityIdeaBoardAddNewIdea)?.closeActivity()
    }

    /**
     * Copies the photos currently shown back into the view model: the first main-image photo (or
     * "") and the full list for every IMAGE field. It then persists them and refreshes the
     * pickers. submitIdea also calls it, so uploads use what is on screen.
     */
    override fun onCancel() {
        viewModel.mainPhotoUrl = findImageEntry("MAIN_IMAGE")?.adapter?.getPhotos()?.firstOrNull() ?: ""
        val imageFields = contentFieldsMap.values.filter { it.type === ContentFieldType.IMAGE }
        imageFields.forEach {
            viewModel.selectedPhotos[it.idContentField] = findImageEntry(it.idContentField)?.adapter?.getPhotos()?.toMutableList() ?: ArrayList()
        }
        viewModel.saveImageFields()
        (activity as? ActivityIdeaBoardAddNewIdea)?.refreshPhotoPickers()
    }

    fun getCategoryEntry(): FormEditEntry? {
        return findFormEntry("idCategory")
    }

    fun findFormEntry(tag: String): FormEditEntry? {
        return view?.findViewWithTag(tag) as? FormEditEntry
    }

    private fun findImageEntry(tag: String?): FormEditImageEntry? {
        return view?.findViewWithTag(tag) as? FormEditImageEntry
    }

    /**
     * Does nothing when no photos are stored for this id.
     */
    fun refreshImageEntry(id: String) {
        val photos = viewModel.selectedPhotos[id]
        if (photos != null) {
            findImageEntry(id)?.setSelectedPhotos(photos)
        }
    }

    /**
     * A blank URL clears the selection; otherwise the entry shows the single stored URL.
     */
    fun refreshMainImage() {
        findImageEntry("MAIN_IMAGE")?.setSelectedPhotos(if (!viewModel.mainPhotoUrl.isBlank())
            arrayListOf(viewModel
                    .mainPhotoUrl) else ArrayList())
    }

    override fun onError(id: String) {
        (activity as? ActivityIdeaBoardAddNewIdea)?.openMultiPhotoPicker(id)
    }

    /**
     * The view model is restored first. Categories are loaded before addFixedFields because
     * getCategoryName needs them, and the restored contentFields are merged last, replacing the
     * fresh holders that share a key.
     */
    private fun setupView() {
        viewModel.restoreTextFields()
        viewModel.restoreImageFields()
        UserInfo.getInstance().getSettingTypeByCode(DataKey.POSTCATEGORIES.toString()).also { type ->
            UserInfo.getInstance().getSettingCompanyByIdType(type?.idSettingType).run {
                // Sorts by SettingCompany order, ascending; a single item is left as is.
                if (this.size > 1)
                    this.sortWith(SettingCompanyOrderComparator())
                this.forEach {
                    categoryFormOptions[it.idSettingCompany] = it.value
                }
            }
        }

        addFixedFields()
        addContentFields()
        contentFieldsMap.putAll(viewModel.contentFields)


        submit_button.setOnClickListener {
            // Each of the four fixed entries must exist and pass validation. Each content key then
            // tries a form entry, then an image entry, and counts as valid when neither view is
            // found. The && chain stops at the first failure.
            if (findFormEntry("headline")?.validate() == true && findFormEntry("idCategory")?.validate() == true && findFormEntry("description")?.validate() == true && findImageEntry("MAIN_IMAGE")?.validate() == true
                    && contentFieldsMap.keys.toList().all { key -> findFormEntry(key)?.validate() ?: findImageEntry(key)?.validate() ?: true }) {
                submitIdea()
            }
        }


    }

    private fun fillFormValues() {
        findFormEntry("headline")?.setValue(viewModel.headline)
        findFormEntry("idCategory")?.setValue(getCategoryName(viewModel.categoryId))
        findFormEntry("description")?.setValue(viewModel.description)

        // CHOICE values go back as a whole list for MULTISELECTION entries or as the first value
        // (possibly null) for single choice; every other type gets its text value or "".
        viewModel.contentFields.forEach { (key: String, value: IdeaBoardAddIdeaContentFieldValue) ->
            if (value.type === ContentFieldType.CHOICE) {
                findFormEntry(key)?.let {
                    if (it.typeEntry === TypeEntry.MULTISELECTION) {
                        it.setValue(value.values as ArrayList<String>)
                    } else
                        it.setValue(value.values?.firstOrNull())
                }
            } else {
                findFormEntry(key)?.setValue(value.value ?: "")
            }
        }
    }

    /**
     * Removes every field view and forgets every holder; it runs only after a successful submit.
     */
    private fun clearContent() {
        content_container.removeAllViews()
        contentFieldsMap.clear()
        content_container.requestLayout()
    }

    /**
     * Writes only fields whose entry is found, so a missing view does not overwrite stored values.
     * Choice fields, and image fields (for which findFormEntry returns null), are skipped;
     * multiselections are kept in sync by onValueChanged instead.
     */
    private fun saveFormValues() {
        if (findFormEntry("headline") != null)
            viewModel.headline = findFormEntry("headline")?.getValue()

        selectCategoryOption()

        if (findFormEntry("description") != null)
            viewModel.description = findFormEntry("description")?.getValue()

        for (key in contentFieldsMap.keys) {
            if (findFormEntry(key) != null && contentFieldsMap[key]?.type !== ContentFieldType.CHOICE) {
                contentFieldsMap[key]?.value = findFormEntry(key)?.getValue() ?: ""
            }
        }

        // An empty map never replaces the stored contentFields; otherwise the stored map is
        // replaced by a copy.
        if (contentFieldsMap.isNotEmpty()) {
            viewModel.contentFields = LinkedHashMap(contentFieldsMap)
        }
    }

    @SuppressLint("CheckResult")
    private fun submitIdea() {
        val returnIntent = Intent()
        onCancel()
        (activity as? ActivityBaseMenu)?.showLoading()
        // only local photos still need to be uploaded
        val filterNot = { s : String -> !s.startsWith("http") }
        val photos = arrayListOf<String>().apply {
            addAll(arrayListOf(viewModel.mainPhotoUrl).filter(filterNot))
            addAll(viewModel.selectedPhotos.values.flatten().filter(filterNot))
        }
        context?.let {
            submitDisposable?.dispose()
            // After the photos are uploaded, the form is saved again so the view model holds the
            // latest values, and then the post is sent.
            submitDisposable = viewModel.uploadPhotosAndSend(it, photos).flatMap {
                saveFormValues()
                viewModel.submit()
            }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        clearContent()
                        viewModel.reset()
                        // Success returns result 1000 and error returns 9129; both dismiss loading
                        // and finish the activity, but only the error path calls clearPost.
                        activity?.setResult(1000, returnIntent)
                        (activity as? ActivityBaseMenu)?.dismissLoading()
                        activity?.finish()
                    }, {
                        viewModel.clearPost()
                        activity?.setResult(9129, returnIntent)
                        (activity as? ActivityBaseMenu)?.dismissLoading()
                        activity?.finish()
                    })
        }
    }


    /**
     * Maps the displayed category text back to its id; if no option matches, categoryId is left
     * unchanged.
     */
    fun selectCategoryOption() {
        if (findFormEntry("idCategory") != null) {
            val entry = findFormEntry("idCategory")?.getValue()
            val key = categoryFormOptions.entries.find { entry == it.value}?.key

            if (key != null) {
                viewModel.categoryId = key
            }
        }
    }

    override fun onEntryClick(entry: FormEditEntry?) {
        // Only CHOICE and MULTISELECTION entries open the option screen.
        if (entry == null || (entry.typeEntry != TypeEntry.CHOICE && entry.typeEntry != TypeEntry.MULTISELECTION)) return
        val isMulti : Boolean = entry.typeEntry === TypeEntry.MULTISELECTION
        // Launches ActivityContentOption with request code 105, passing the multi flag, the field
        // tag, the current selection and the allowed option texts.
        startActivityForResult(Intent(context, ActivityContentOption::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("MULTIPLEOPTION", isMulti)
            putExtra("CONTENT_FIELD_ID", entry.tagEntry)
            // A single-choice entry sends a one-element list holding its current value.
            putStringArrayListExtra("TYPE_SELECTED_OPTION", if (isMulti) entry.getValueMultiple() else ArrayList(listOf(entry.getValue())))
            if (entry.tagEntry == "idCategory") {
                putStringArrayListExtra("FILTEREDLIST", ArrayList(categoryFormOptions.values.toList()))
            } else {
                putStringArrayListExtra("FILTEREDLIST", ArrayList(contentFieldOptions[entry.tagEntry]?.map { it.value }
                        ?: ArrayList()))
            }
        }, 105)

    }

    /**
     * Handles only multiselection entries: copies the new list into the view model's holder if one
     * exists, mirrors that list into contentFieldsMap, and persists the text fields.
     */
    override fun onValueChanged(entry: FormEditEntry?) {
        if (entry != null && entry.typeEntry === TypeEntry.MULTISELECTION) {
            viewModel.contentFields[entry.tagEntry]?.values = entry.getValueMultiple()
            contentFieldsMap[entry.tagEntry]?.values = viewModel.contentFields.get(entry.tagEntry)?.values
            viewModel.saveTextFields()
        }
    }

    override fun onDestroyView() {
        // Cancels any running submit so its handlers do not run after the view is gone.
        submitDisposable?.dispose()
        submitDisposable = null
        super.onDestroyView()
    }

    /**
     * Casts both items to SettingCompany and compares their order with compareValues; passing any
     * other type throws ClassCastException.
     */
    class SettingCompanyOrderComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                    (o1 as SettingCompany).order,
                    (o2 as SettingCompany).order
            )
        }

    }

    companion object {
        private const val DIVIDER_HEIGHT_DP = 10

        /**
         * The argument keys match those read in onCreateView; a null customObjectName makes the
         * form fall back to the idea string.
         */
        fun newInstance(idSettingCompany: String, customObjectName: String?): IdeaBoardAddNewIdeaFragment {
            val fragment = IdeaBoardAddNewIdeaFragment()
            val args = Bundle()
            args.putString("SETTING_COMPANY_ID", idSettingCompany)
            args.putString("CUSTOM_OBJECT_NAME", customObjectName)
            fragment.arguments = args
            return fragment
        }
    }
}
