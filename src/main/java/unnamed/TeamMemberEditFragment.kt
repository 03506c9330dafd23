/*
 * Edits the profile of a team member user in a column of FormEditEntry rows. Fixed rows are built
 * from the member passed to newInstance; one more row is added per visible, user-editable choice
 * field of the team section once the member's values load. Choice rows open ActivityContentOption,
 * and onActivityResult writes the picked options back; the photo is picked from the gallery and
 * then cropped. Every change compares current values with the last saved ones to set the host's
 * menuReady flag. saveChanges posts the profile, plus the photo when it changed, and onSaved waits
 * for every answer before treating the edits as saved.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityContentOption
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityMyProfile
import com.capgemini.edge.capgeminiengagement.api.ContentField
import com.capgemini.edge.capgeminiengagement.api.ContentFieldSimple
import com.capgemini.edge.capgeminiengagement.api.MyProfile
import com.capgemini.edge.capgeminiengagement.api.MyProfileImage
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.SettingGlobalCustom
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.api.repository.ContentFieldRepository
import com.capgemini.edge.capgeminiengagement.api.repository.MyProfileRepository
import com.capgemini.edge.capgeminiengagement.application.APIApplication
import com.capgemini.edge.capgeminiengagement.helpers.DataKey
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry
import com.yalantis.ucrop.UCrop
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.ByteArrayOutputStream

/**
 * The profile editor of a user who is a team member: photo, name, role and country (when the
 * company allows editing them), phone, LinkedIn, quote, speciality and the member's choice fields
 * of the team section (picked on ActivityContentOption). Saving sends the team member profile
 * (saveteammemberprofile) and, when it changed, the photo (saveuserimage).
 */
class TeamMemberEditFragment : BaseFragment(), FormEditEntry.OnEventListener, ProfileEditListener {

    private lateinit var member: TeamMemberCustom
    private lateinit var picture: CircleImageView
    private lateinit var entriesContainer: LinearLayout

    /**
     * Every row by tag, in the order added: the field constants for fixed rows and content field
     * ids for choice rows. valueOf and hasUnsavedChanges read the rows through this map.
     */
    private val entries = LinkedHashMap<String, FormEditEntry>()
    /**
     * The value each fixed row had when added or last saved. Only fixed rows have a key here,
     * which is how hasUnsavedChanges tells them apart from choice field rows.
     */
    private val savedValues = HashMap<String, String?>()
    /** The chosen option names of each choice field of the team section, by content field id. */
    private val fieldValues = HashMap<String, ArrayList<String>>()
    /**
     * A copy of fieldValues as of loading or the last save. The lists are copies, so editing
     * fieldValues does not change them.
     */
    private val savedFieldValues = HashMap<String, ArrayList<String>>()
    /**
     * The choice fields shown, in display order. They are cleared when loading the member's values
     * fails; fieldValues then stays empty and a save sends no content fields.
     */
    private val fields = ArrayList<ContentField>()

    private var pictureChanged = false
    /**
     * The number of save answers still awaited; onSaved acts only when it reaches zero.
     */
    private var pendingSaves = 0
    /**
     * Covers all the answers of one save: one failure marks the whole save as failed.
     */
    private var saveFailed = false
    /**
     * Kept so the photo request can be cancelled when the view is destroyed.
     */
    private var imageRequest: ImageLoader.ImageContainer? = null
    /**
     * Holds the network subscriptions. They are cleared in onDestroyView so that no answer reaches
     * a destroyed view.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_team_member_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or wrongly typed argument makes this cast throw.
        member = arguments?.getSerializable(TEAM_MEMBER) as TeamMemberCustom
        picture = view.findViewById(R.id.picture)
        entriesContainer = view.findViewById(R.id.entries_container)
        val profileName = view.findViewById<TextView>(R.id.profileName)
        UiUtils(context).applyBoldFont(profileName)
        profileName.text = member.name
        loadPhoto()
        picture.setOnClickListener { pickPicture() }

        // The name may not be left empty; saveChanges checks this before sending anything.
        addEntry(NAME, R.string.edit_profile_fullName, FormEditEntry.TypeEntry.OPEN, member.name).setNotAllowEmpty(true)
        addEntry(EMAIL, R.string.edit_profile_email, FormEditEntry.TypeEntry.READONLY, member.email)
        // The role is editable only when the ALLOWEDITINGROLE company setting is true; otherwise
        // it is read-only.
        val roleEditable = SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.ALLOWEDITINGROLE.toString())
        addEntry(ROLE, R.string.edit_profile_role, if (roleEditable) FormEditEntry.TypeEntry.OPEN else FormEditEntry.TypeEntry.READONLY, member.role)
        addCountryEntry()
        addEntry(PHONE, R.string.edit_profile_phone, FormEditEntry.TypeEntry.OPEN, member.phone)
        addEntry(LINKEDIN, R.string.edit_profile_linkedin, FormEditEntry.TypeEntry.OPEN, member.linkedIn)
        addEntry(QUOTATION, R.string.edit_profile_quotation, FormEditEntry.TypeEntry.OPEN, member.quotation)
        addEntry(SPECIALITY, R.string.edit_profile_speciality, FormEditEntry.TypeEntry.OPEN, member.specialityArea)
        // Runs last, so the choice field rows appear below the fixed rows once the values arrive.
        loadContentFields()
    }

    /**
     * Adds a row and records its starting value as saved. That value is read back from the row
     * rather than taken from the argument, so whatever the row makes of it becomes the baseline
     * and does not count as an edit.
     */
    private fun addEntry(tag: String, title: Int, type: FormEditEntry.TypeEntry, value: String?): FormEditEntry {
        val entry = FormEditEntry(context)
        entry.setTagEntry(tag)
        entry.setTextViewTitle(getString(title))
        entry.setTypeEntry(type)
        entry.setOnEventListener(this)
        entry.setValue(value)
        entriesContainer.addView(entry)
        entries[tag] = entry
        savedValues[tag] = entry.getValue()
        return entry
    }

    /** The country is a choice among the COUNTRIES global settings when the company allows editing it. */
    private fun addCountryEntry() {
        val countryName = TeamMemberCustom.getTeamMemberCountryName(member)
        if (!SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.ALLOWEDITINGOUNTRY.toString())) {
            addEntry(COUNTRY, R.string.edit_profile_country, FormEditEntry.TypeEntry.READONLY, countryName)
            return
        }
        // Country id mapped to country name, from the COUNTRIES global settings; a missing name
        // becomes an empty string.
        val countries = HashMap<String, String>()
        SettingGlobalCustom.getSettingsGlobalListByType(DataKey.COUNTRIES.toString()).forEach { countries[it.idSettingGlobal] = it.value ?: "" }
        val entry = FormEditEntry(context)
        entry.setTagEntry(COUNTRY)
        entry.setTextViewTitle(getString(R.string.edit_profile_country))
        entry.setTypeEntry(FormEditEntry.TypeEntry.CHOICE)
        entry.setIdValueChoiceMap(countries)
        entry.setOnEventListener(this)
        entry.setValue(countryName)
        entriesContainer.addView(entry)
        entries[COUNTRY] = entry
        savedValues[COUNTRY] = entry.getValue()
    }

    /** The visible, editable choice fields of the team section, with the member's current options. */
    private fun loadContentFields() {
        // Keeps choice fields that are neither hidden nor read-only for the user, sorted by order.
        // For example, fields ordered 3 and 1 show the 1 first.
        MeetYourTeamFields.getMeetYourTeamFields()
            .filter { it.hidden != true && it.readOnlyForUser != true && it.fieldType == FormEditEntry.TypeEntry.CHOICE.value }
            .sortedBy { it.order }
            .forEach { fields.add(it) }
        // Without such fields, no request for the member's values is made.
        if (fields.isEmpty()) return
        showLoading()
        disposables.add(ContentFieldRepository().getContentFieldValuesByIdContent(member.idContent)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ values ->
                hideLoading()
                // A null result is treated as no values, so each field row still appears, empty.
                addContentFieldEntries(values ?: emptyList())
            }, {
                hideLoading()
                fields.clear()
            }))
    }

    private fun addContentFieldEntries(values: List<com.capgemini.edge.capgeminiengagement.api.ContentFieldValue>) {
        for (field in fields) {
            // Option ids mapped to option names for this field.
            val options = UserInfo.getInstance().getContentFieldOptionIdAndValues(field.idContentField)
            val chosen = ArrayList<String>()
            // Each stored value shows as its option name, or as its own text when its option id is
            // not in the map. A value with neither is dropped.
            values.filter { it.idContentField == field.idContentField }.forEach { value ->
                (options[value.idContentFieldOption] ?: value.value)?.let { chosen.add(it) }
            }
            val entry = FormEditEntry(context)
            entry.setTagEntry(field.idContentField)
            entry.setTextViewTitle(field.name)
            entry.setTypeEntry(if (field.multipleChoice == true) FormEditEntry.TypeEntry.MULTISELECTION else FormEditEntry.TypeEntry.CHOICE)
            entry.setOnEventListener(this)
            entriesContainer.addView(entry)
            entries[field.idContentField] = entry
            fieldValues[field.idContentField] = chosen
            // A separate copy, so edits to chosen leave the saved baseline unchanged.
            savedFieldValues[field.idContentField] = ArrayList(chosen)
            showFieldValues(entry, chosen)
        }
    }

    /**
     * A multi-selection row takes the whole list; a single-choice row shows the first option, or
     * an empty string.
     */
    private fun showFieldValues(entry: FormEditEntry, chosen: ArrayList<String>) {
        if (entry.getTypeEntry() == FormEditEntry.TypeEntry.MULTISELECTION) entry.setValue(ArrayList(chosen))
        else entry.setValue(chosen.firstOrNull() ?: "")
    }

    override fun onEntryClick(entry: FormEditEntry?) {
        if (entry == null) return
        val intent = Intent(activity, ActivityContentOption::class.java)
        // The row's tag comes back from the option screen in CONTENT_FIELD_NAME, so onOptionResult
        // can find the row.
        intent.putExtra("CONTENT_FIELD_NAME", entry.getTagEntry())
        intent.putExtra("HEADLINE_NAME_OPTION", entry.getTextViewTitle())
        if (entry.getTagEntry() == COUNTRY) {
            intent.putExtra("MULTIPLEOPTION", false)
            // The country choice picks one value among all country names, with the current country
            // preselected.
            intent.putStringArrayListExtra("FILTEREDLIST", ArrayList(SettingGlobalCustom.getSettingsGlobalListByType(DataKey.COUNTRIES.toString()).mapNotNull { it.value }))
            intent.putStringArrayListExtra("TYPE_SELECTED_OPTION", arrayListOf(TeamMemberCustom.getTeamMemberCountryName(member) ?: ""))
        } else {
            // A row whose field is no longer in fields, as after a failed load, opens nothing.
            val field = fields.firstOrNull { it.idContentField == entry.getTagEntry() } ?: return
            intent.putExtra("CONTENT_FIELD_ID", field.idContentField)
            intent.putExtra("MULTIPLEOPTION", field.multipleChoice == true)
            intent.putExtra("ALLOW_ADD", field.allowUserAddValues == true)
            intent.putStringArrayListExtra("FILTEREDLIST", ArrayList(UserInfo.getInstance().getSortedContentFieldOptions(field.idContentField).map { it.value }))
            intent.putStringArrayListExtra("TYPE_SELECTED_OPTION", ArrayList(fieldValues[field.idContentField] ?: arrayListOf()))
        }
        startActivityForResult(intent, OPTION_REQUEST)
    }

    override fun onValueChanged(entry: FormEditEntry?) {
        updateSaveButton()
    }

    private fun updateSaveButton() {
        (activity as? ActivityMyProfile)?.menuReady = !hasUnsavedChanges()
        activity?.invalidateOptionsMenu()
    }

    private fun pickPicture() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(Intent.createChooser(intent, getString(R.string.edit_profile_picture)), GALLERY_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // A picked gallery image is sent to cropping; the crop result comes back under
            // UCrop.REQUEST_CROP.
            requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK && data?.data != null ->
                CameraCropHelper.startCrop(data.data!!, this, 1.0f, 1.0f, 800, 800)
            requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK && data != null -> {
                // Clearing first makes the view load the output URI again, even when it equals the
                // URI shown before.
                picture.setImageResource(0)
                picture.setImageURI(UCrop.getOutput(data))
                // The photo counts as changed only after a successful crop; a cancelled pick or
                // crop leaves it as it was.
                pictureChanged = true
                updateSaveButton()
            }
            // Handled for any result code; onOptionResult decides by the code.
            requestCode == OPTION_REQUEST && data != null -> onOptionResult(resultCode, data)
        }
    }

    /** 105: the options chosen on the option screen; 440: a new option to add with the searched text. */
    private fun onOptionResult(resultCode: Int, data: Intent) {
        // An unknown tag or a missing row ends the handling without changes.
        val tag = data.getStringExtra("CONTENT_FIELD_NAME") ?: return
        val entry = entries[tag] ?: return
        if (tag == COUNTRY) {
            // For the country, only the first selected name is kept.
            if (resultCode == 105) entry.setValue(data.getStringArrayListExtra("SELECTED_ITEMS")?.firstOrNull())
        } else {
            val chosen = fieldValues[tag] ?: return
            if (resultCode == 105) {
                chosen.clear()
                chosen.addAll(data.getStringArrayListExtra("SELECTED_ITEMS") ?: arrayListOf())
            } else if (resultCode == 440) {
                val added = data.getStringExtra("ADDNEW") ?: return
                if (entry.getTypeEntry() != FormEditEntry.TypeEntry.MULTISELECTION) chosen.clear()
                if (!chosen.contains(added)) chosen.add(added)
            }
            showFieldValues(entry, chosen)
        }
        updateSaveButton()
    }

    /**
     * A missing row or a null value reads as an empty string.
     */
    private fun valueOf(tag: String): String = entries[tag]?.getValue() ?: ""

    override fun hasUnsavedChanges(): Boolean {
        // Fixed rows compare current with saved values, with null treated as empty. Choice fields
        // compare whole lists, so order counts: ["A","B"] differs from ["B","A"].
        return pictureChanged ||
                entries.keys.any { savedValues.containsKey(it) && valueOf(it) != (savedValues[it] ?: "") } ||
                fieldValues.any { (id, chosen) -> chosen != savedFieldValues[id] }
    }

    override fun saveChanges() {
        // An empty name stops the save and hides the loading indicator the host shows.
        if (entries[NAME]?.validate() == false) {
            (activity as? ActivityBaseMenu)?.dismissLoading()
            return
        }
        saveFailed = false
        // Counts the profile request; the photo adds one more below.
        pendingSaves = 1
        val profile = MyProfile()
        profile.name = valueOf(NAME)
        profile.email = member.email
        profile.role = valueOf(ROLE)
        // A choice row sends its value as the country. A read-only row holds only the country
        // name, so the member's own idCountry is sent instead.
        profile.idCountry = if (entries[COUNTRY]?.getTypeEntry() == FormEditEntry.TypeEntry.CHOICE) valueOf(COUNTRY) else member.idCountry
        profile.phone = valueOf(PHONE)
        profile.linkedIn = valueOf(LINKEDIN)
        profile.quotation = valueOf(QUOTATION)
        profile.specialityArea = valueOf(SPECIALITY)
        // Every loaded choice field is sent with its current options, whether it changed or not.
        profile.contentFields = fieldValues.map { (id, chosen) ->
            ContentFieldSimple().apply {
                idContentField = id
                values = ArrayList(chosen)
            }
        }
        // Success and failure both report to onSaved, so the counter always goes down.
        disposables.add(MyProfileRepository().postRequestMyProfile(profile)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSaved(false) }, { onSaved(true) }))

        if (pictureChanged) {
            // With a photo, two answers are awaited. pendingSaves goes from 1 to 2; the first
            // answer lowers it to 1 and returns, and the second reaches 0 and finishes.
            pendingSaves++
            val image = MyProfileImage()
            image.setOnEventListener(object : MyProfileImage.MyProfileImageListener {
                override fun saveError(error: String) = onSaved(true)
                override fun saveOk() = onSaved(false)
            })
            image.postImageMyProfile(context, pictureBytes(), "saveuserimage")
        }
    }

    /**
     * Encodes the bitmap shown in the picture view as a JPEG at quality 80.
     */
    private fun pictureBytes(): ByteArray {
        val stream = ByteArrayOutputStream()
        (picture.drawable as? BitmapDrawable)?.bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        return stream.toByteArray()
    }

    /** Once the profile and (when changed) the photo are saved, the edits become the saved state. */
    private fun onSaved(failed: Boolean) {
        // Once set, the failure stays set for the rest of this save.
        saveFailed = saveFailed || failed
        if (--pendingSaves > 0) return
        (activity as? ActivityBaseMenu)?.dismissLoading()
        val uiUtils = UiUtils(context)
        // On failure the saved baseline is kept, so the edits still count as unsaved and can be
        // saved again.
        if (saveFailed) {
            uiUtils.showAlert(getString(R.string.error), getString(R.string.edit_profile_errorsavingorsaving))
            return
        }
        // The current values become the new baseline. Choice lists are copied so later edits leave
        // them alone.
        entries.keys.forEach { if (savedValues.containsKey(it)) savedValues[it] = valueOf(it) }
        fieldValues.forEach { (id, chosen) -> savedFieldValues[id] = ArrayList(chosen) }
        pictureChanged = false
        // The header name follows the name just saved.
        view?.findViewById<TextView>(R.id.profileName)?.text = valueOf(NAME)
        updateSaveButton()
        uiUtils.showAlert(getString(R.string.edit_profile_changessavedtitle), getString(R.string.edit_profile_changessaved))
    }

    private fun loadPhoto() {
        imageRequest = APIApplication.getInstance().imageLoader.get(TeamMemberCustom.getFileURL(member.idPicture), object : ImageLoader.ImageListener {
            override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
                // A response without a bitmap, such as an immediate answer before the image
                // arrives, leaves the picture unchanged.
                response.bitmap?.let { picture.setImageBitmap(it) }
            }

            override fun onErrorResponse(error: VolleyError) {
                // A failed load shows the default avatar.
                picture.setImageDrawable(LayerIcons.avatarManIcon())
            }
        })
        (activity as? ActivityBaseMenu)?.dismissLoading()
    }

    override fun onDestroyView() {
        // Cancels a pending photo load and drops the subscriptions so no callback touches the
        // destroyed view.
        imageRequest?.cancelRequest()
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val TEAM_MEMBER = "TEAM_MEMBER"
        private const val NAME = "NAME"
        private const val EMAIL = "EMAIL"
        private const val ROLE = "ROLE"
        private const val COUNTRY = "COUNTRY"
        private const val PHONE = "PHONE"
        private const val LINKEDIN = "LINKEDIN"
        private const val QUOTATION = "QUOTATION"
        private const val SPECIALITY = "SPECIALITY"
        private const val GALLERY_REQUEST = 225
        private const val OPTION_REQUEST = 105

        @JvmStatic
        fun newInstance(member: TeamMemberCustom): TeamMemberEditFragment {
            return TeamMemberEditFragment().apply {
                arguments = Bundle().apply { putSerializable(TEAM_MEMBER, member) }
            }
        }
    }
}
