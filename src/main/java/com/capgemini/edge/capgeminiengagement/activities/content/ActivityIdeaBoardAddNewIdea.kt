/*
 * Hosts a form for adding or editing an idea by stacking a form fragment and photo picker
 * fragments in one container, all working with one activity-scoped PostSubmitter view model.
 * onCreate reads the extras and seeds the view model; initContent then sets an add or edit title,
 * loads an existing post when editing and adds the form. Opening a picker adds it over the form
 * and shows a confirm toolbar item. Confirm and back both run onAction on the top fragment when it
 * is an ActionListener. onActivityResult passes chosen photos to the picker and chosen list items
 * to form entries, then saves through the view model.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.Post
import unnamed.ActionListener
import unnamed.IdeaBoardAddNewIdeaFragment
import unnamed.PhotoPickerFragment
import unnamed.PostSubmitter

class ActivityIdeaBoardAddNewIdea : ActivityBaseMenu() {

    /**
     * Created on the first showFormFragment call and reused after that.
     */
    private var formFragment: IdeaBoardAddNewIdeaFragment? = null
    /**
     * Single and multi pickers are each created on first opening and the same instance is added
     * again on later openings.
     */
    private var singlePhotoPicker: PhotoPickerFragment? = null
    private var multiPhotoPicker: PhotoPickerFragment? = null
    /**
     * onCreateOptionsMenu reads this to show or hide the confirm item, so it changes only through
     * showConfirmButton and hideConfirmButton, which also invalidate the menu.
     */
    private var confirmVisible: Boolean = false
    /**
     * Empty when the intent has no ID_SETTING_COMPANY extra.
     */
    private var m_idSettingCompany: String = ""
    private var m_customObjectName: String? = null
    /**
     * Non-null means edit mode, which picks the edit title and loads this post into the view
     * model.
     */
    private var m_ideaToEdit: Post? = null

    /**
     * ViewModelProvider(this) scopes the instance to this activity, so it is kept across
     * configuration changes.
     */
    val viewModel: PostSubmitter by lazy {
        ViewModelProvider(this).get(PostSubmitter::class.java)
    }

    fun closeActivity() {
        finish()
    }

    fun setFormCategory(id: String) {
        formFragment?.refreshImageEntry(id)
    }

    fun refreshPhotoPickers() {
        // The main photo is wrapped in a one-element list, because the picker takes a list.
        singlePhotoPicker?.updateSelectedPhotos(arrayOf(viewModel.mainPhotoUrl).toMutableList())

        // selectedPhotos maps keys to photo lists, and flatten merges every list, e.g. {a:[u1,u2],
        // b:[u3]} gives [u1,u2,u3].
        val photoUrls = viewModel.selectedPhotos.values.flatten()
        multiPhotoPicker?.updateSelectedPhotos(photoUrls.toMutableList())
    }

    fun reloadIdeaForm() {
        formFragment?.refreshMainImage()
    }

    fun openMultiPhotoPicker(id: String) {

        if (multiPhotoPicker == null)
            multiPhotoPicker = PhotoPickerFragment.newInstance(true)

        multiPhotoPicker?.let {
            // Set again on each opening, because the picker instance is reused for different ids.
            it.photoKey = id

            // The picker is added rather than replacing the form, so the form stays underneath.
            // The shared tag is how onActivityResult finds the picker.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, it, "PHOTO_PICKER_FRAGMENT")
                .addToBackStack("PHOTO_PICKER_FRAGMENT")
                .commit()

            showConfirmButton()
        }
    }

    fun openSinglePhotoPicker(id: String) {

        if (singlePhotoPicker == null)
            singlePhotoPicker = PhotoPickerFragment.newInstance(false)

        singlePhotoPicker?.let {
            it.photoKey = id

            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, it, "PHOTO_PICKER_FRAGMENT")
                .addToBackStack("PHOTO_PICKER_FRAGMENT")
                .commit()

            showConfirmButton()
        }
    }

    private fun initContent() {
        super.setupToolbar()
        setupBackButton()
        setupMenu()

        // With no custom object name, the format argument falls back to the R.string.idea text.
        val activityTitleResId =
            if (m_ideaToEdit == null)
                R.string.idea_board_add_your
            else
                R.string.idea_board_edit_your

        super.setToolbarTitle(getString(activityTitleResId, m_customObjectName ?: getString(R.string.idea)))

        // Runs before showFormFragment adds the form.
        m_ideaToEdit?.let {
            viewModel.loadPost(it)
        }

        setupToolbar()
        showFormFragment()
    }

    private fun showFormFragment() {

        if (formFragment == null)
            formFragment = IdeaBoardAddNewIdeaFragment.newInstance(m_idSettingCompany, m_customObjectName)

        formFragment?.let {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, it, "FragmentIdeaBoardAddNewIdea")
                .addToBackStack("FragmentIdeaBoardAddNewIdea")
                .commit()
        }
    }

    private fun showConfirmButton() {
        confirmVisible = true
        invalidateOptionsMenu()
    }

    private fun hideConfirmButton() {
        confirmVisible = false
        invalidateOptionsMenu()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {

            // photos chosen from the gallery: a single uri in data, several in clipData
            8888 -> {
                // The result is skipped when there is neither a single uri nor a clip list, so
                // nothing is saved.
                if (data?.data == null && data?.clipData == null) return
                // The whole result is dropped when its single uri is already among the view
                // model's photo urls.
                if (viewModel.photoUrls.contains(data?.data.toString())) return

                val photoFragment = supportFragmentManager
                    .findFragmentByTag("PHOTO_PICKER_FRAGMENT") as? PhotoPickerFragment

                if (data?.data != null)
                    photoFragment?.addPhotoAtFront(data.data.toString())

                // Each clip item is passed only if its uri is not yet in photoUrls, so repeated
                // picks are not added twice.
                data?.clipData?.let {
                    (0 until it.itemCount)
                        .map { i -> it.getItemAt(i).uri.toString() }
                        .forEach { uri ->
                            if (!viewModel.photoUrls.contains(uri)) photoFragment?.addPhotoAtFront(uri)
                        }
                }
                viewModel.saveImageFields()
            }

            // photo stored at the view model's attached uri
            9999 ->
                if (resultCode == Activity.RESULT_OK) {
                    // The camera case only acts on RESULT_OK and skips a uri that is already
                    // listed.
                    if (viewModel.photoUrls.contains(viewModel.attachedUri)) return

                    viewModel.attachedUri?.let {
                        (supportFragmentManager.findFragmentByTag("PHOTO_PICKER_FRAGMENT") as? PhotoPickerFragment)?.addPhotoAtFront(it)
                        viewModel.saveImageFields()
                    }
                }
        }

        // items selected for a form field
        if (resultCode == 105) {

            val resultArray = data?.getStringArrayListExtra("SELECTED_ITEMS")
            val formEntryId = data?.getStringExtra("CONTENT_FIELD_ID")

            formEntryId?.let {

                // The category entry takes one string. joinToString turns ["a","b"] into "a, b",
                // and a missing list gives null.
                if (it == "idCategory") {
                    formFragment
                        ?.getCategoryEntry()
                        ?.setValue(resultArray?.joinToString())
                    formFragment?.selectCategoryOption()

                } else {
                    // Other fields get the list in both the form entry and the view model's
                    // content field, the latter only if that field already exists.
                    formFragment?.findFormEntry(it)?.setValue(resultArray)
                    viewModel.contentFields[it]?.values = resultArray
                }
                viewModel.saveTextFields()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idea_board_add_idea)

        m_idSettingCompany = intent.extras?.getString("ID_SETTING_COMPANY") ?: ""
        m_customObjectName = intent.extras?.getString("CUSTOM_OBJECT_NAME")
        m_ideaToEdit = intent.extras?.getSerializable("IDEA_TO_EDIT") as? Post

        // The company id is passed on as the view model's ideaImageUrl.
        viewModel.ideaImageUrl = m_idSettingCompany

        initContent()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_confirm_btn, menu)

        // mutate keeps the tint off other users of the same drawable. Item 0 is taken to be the
        // confirm button from menu_confirm_btn.
        menu.getItem(0).icon?.let {
            it.mutate()
            it.setColorFilter(resources.getColor(R.color.finestWhite), PorterDuff.Mode.SRC_ATOP)
        }

        menu.getItem(0).isVisible = confirmVisible
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Confirm runs through onBackPressed, so both actions share the same handling.
        if (item.itemId == R.id.btn_toolbar_togglecheck) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {

        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

        // A top fragment that is an ActionListener handles the action itself and the activity
        // stays open; any other fragment, or none, closes the activity.
        if (fragment != null && fragment is ActionListener) {
            fragment.onAction()
            hideConfirmButton()

        } else {
            closeActivity()
        }
    }

    companion object {
        fun createIntent(context: Context,
                         idSettingCompany: String,
                         companyObjectName: String? = null,
                         ideaToEdit: Post? = null): Intent {
            val intent = Intent(context, ActivityIdeaBoardAddNewIdea::class.java)

            intent.putExtra("FORCE_BACK_ARROW", true)
            intent.putExtra("ID_SETTING_COMPANY", idSettingCompany)
            intent.putExtra("CUSTOM_OBJECT_NAME", companyObjectName)
            // Read back in onCreate with getSerializable and a safe cast to Post.
            intent.putExtra("IDEA_TO_EDIT", ideaToEdit)
            return intent
        }
    }
}
