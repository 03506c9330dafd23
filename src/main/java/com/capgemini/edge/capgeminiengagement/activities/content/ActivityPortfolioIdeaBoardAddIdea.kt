/*
 * Hosts the screen for adding an idea, optionally tied to a challenge and a portfolio idea read
 * from the launch intent, and shows one add-idea form fragment in the container. Photo and
 * attachment picker fragments are added on top of that form with back stack entries, and while one
 * is open a confirm toolbar item is shown. Back presses and the confirm item both go to the top
 * fragment's ActionListener. Results from gallery, camera and file pickers arrive in
 * onActivityResult by request code and are passed to the picker fragment or the form, with the
 * view model's photoUrls used to skip duplicates.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardChallenge
import com.capgemini.edge.capgeminiengagement.api.IdeaFile
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import unnamed.ActionListener
import unnamed.ActivityPortfolioIdeaBoardAddIdeaBinding
import unnamed.NewIdeaViewModel
import unnamed.PortfolioIdeaBoardAddIdeaFragment
import unnamed.PortfolioPhotoPickerFragment

class ActivityPortfolioIdeaBoardAddIdea : ActivityBaseMenu() {
    /**
     * Read only by onCreateOptionsMenu, so change it through showConfirmButton or
     * hideConfirmButton, which invalidate the menu to rebuild it.
     */
    private var confirmButtonVisible = false
    private var challenge: IdeaBoardChallenge? = null
    private var portfolioIdea: PortfolioIdea? = null
    private var addIdeaFragment: PortfolioIdeaBoardAddIdeaFragment? = null
    private var _binding: ActivityPortfolioIdeaBoardAddIdeaBinding? = null
    /**
     * Throws if read before onCreate assigns _binding, and nothing shown here clears it.
     */
    private val binding get() = _binding!!

    /**
     * Keyed lookup scoped to this activity returns the same NewIdeaViewModel across configuration
     * changes; onActivityResult reads its photoUrls and attachedUri.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get("ViewModelPortfolioIdeaBoardAddNewIdea", NewIdeaViewModel::class.java)
    }

    /**
     * Each picker is created once on first use and reused on every later open, so photoListKey is
     * overwritten by the latest call.
     */
    private val selectAttachmentFragment by lazy {
        PortfolioPhotoPickerFragment.create(false)
    }
    private val selectPhotoFragment by lazy {
        PortfolioPhotoPickerFragment.create(true)
    }

    private fun hideConfirmButton() {
        confirmButtonVisible = false
        invalidateOptionsMenu()
    }

    private fun showConfirmButton() {
        confirmButtonVisible = true
        invalidateOptionsMenu()
    }

    private fun showAddIdeaFragment() {
        // Creates the form only once, so repeated calls put the same instance back into the
        // container.
        if (addIdeaFragment == null) {
            addIdeaFragment = PortfolioIdeaBoardAddIdeaFragment.newInstance(challenge, portfolioIdea)
        }
        addIdeaFragment?.let { fragment ->
            supportFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, fragment).commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPortfolioIdeaBoardAddIdeaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupBackButton()
        setupMenu()

        super.setToolbarTitle(
            getString(
                R.string.idea_board_add_your,
                getString(R.string.idea)
            )
        )

        // The safe casts give null when an extra is absent or of another type, and newInstance
        // then receives null.
        challenge = intent?.getSerializableExtra(challengeExtraKey) as? IdeaBoardChallenge
        portfolioIdea = intent?.getSerializableExtra(portfolioIdeaExtraKey) as? PortfolioIdea

        showAddIdeaFragment()
    }

    fun closeActivity() {
        finish()
    }

    fun removeIdea(id: String) {
        addIdeaFragment?.refreshImageEntry(id)
    }

    fun resetForm() {
        addIdeaFragment?.setMainImage()
    }

    /**
     * Reads the whole stream into memory before encoding, and DEFAULT flags wrap the output with
     * line breaks; for example, 3 input bytes become 4 Base64 characters plus a newline.
     */
    private fun readUriAsBase64(uri: Uri): ByteArray {
        val bytes = contentResolver.openInputStream(uri)?.buffered()?.use { it.readBytes() }
        return Base64.encode(bytes, Base64.DEFAULT)
    }

    fun launchFilePicker() {
        val intent = Intent()
        intent.type = "application/pdf"
        intent.action = Intent.ACTION_GET_CONTENT
        // Only PDFs are offered, and the result comes back under 42365 in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select File"), 42365)
    }

    fun openPhotoSelector(id: String) {
        val fragment = selectPhotoFragment
        fragment.photoListKey = id

        // add rather than replace keeps the form alive underneath, and the tag is shared with the
        // attachment picker, so findFragmentByTag in onActivityResult finds whichever picker is
        // open.
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, "FragmentPortfolioIdeaBoardAddNewIdeaSelectPhoto")
            .addToBackStack("FragmentPortfolioIdeaBoardAddNewIdeaSelectPhoto")
            .commit()
        showConfirmButton()
    }

    fun openAttachmentSelector(id: String) {
        val fragment = selectAttachmentFragment
        fragment.photoListKey = id

        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, "FragmentPortfolioIdeaBoardAddNewIdeaSelectPhoto")
            .addToBackStack("FragmentPortfolioIdeaBoardAddNewIdeaSelectPhoto")
            .commit()
        showConfirmButton()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when(requestCode) {
            // Add Photo Flow
            8888 -> {
                // Returns when the result carries neither a single URI nor a multi-selection,
                // which includes a cancelled pick with a null intent.
                if (intent?.data == null && intent?.clipData == null) return
                // Only the single URI is checked here; each clipData item is checked inside the
                // loop below.
                if (viewModel.photoUrls.contains(intent?.data.toString())) return
                val fragment = supportFragmentManager.findFragmentByTag("FragmentPortfolioIdeaBoardAddNewIdeaSelectPhoto") as? PortfolioPhotoPickerFragment
                if (intent?.data != null && fragment != null) fragment.addCapturedPhoto(intent.data.toString())
                if (intent?.clipData != null) {
                    // With a multi-selection, each item is added unless photoUrls already holds
                    // its URI string.
                    val count = intent.clipData!!.itemCount
                    for (i in 0 until count) {
                        val imageUri = intent.clipData!!.getItemAt(i).uri
                        val file = imageUri.toString()
                        if (!viewModel.photoUrls.contains(file) && fragment != null) fragment.addCapturedPhoto(file)
                    }
                }
            }
            // Captured photo
            9999 -> {
                // attachedUri is read from the view model rather than from the intent, so it must
                // already hold the capture target when this result arrives.
                if (resultCode == Activity.RESULT_OK) {
                    if (viewModel.photoUrls.contains(viewModel.attachedUri)) return
                    val img = viewModel.attachedUri
                    if (img != null) {
                        val fragment = supportFragmentManager.findFragmentByTag("FragmentPortfolioIdeaBoardAddNewIdeaSelectPhoto") as? PortfolioPhotoPickerFragment
                        if (fragment != null) fragment.addCapturedPhoto(img)
                    }
                }
            }
            // File picked via launchFilePicker
            42365 -> {
                val uri = intent?.data
                uri?.let { uri ->
                    var displayName = ""

                    // Only content URIs are queried for a display name; any other scheme keeps the
                    // empty name.
                    if (uri.toString().startsWith("content://")) {
                        var cursor: Cursor? = null
                        try {
                            cursor = this.contentResolver.query(uri, null, null, null, null)
                            if (cursor != null && cursor.moveToFirst()) {
                                // getColumnIndexOrThrow throws when the provider has no
                                // DISPLAY_NAME column, and the finally block still closes the
                                // cursor.
                                displayName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                            }
                        } finally {
                            cursor?.close()
                        }
                    }

                    // Attach the picked file to the new idea.
                    addIdeaFragment?.let {
                        // The file is read and encoded only when the form fragment exists.
                        val encodedFile = readUriAsBase64(uri)
                        it.attachFile(IdeaFile(encodedFile, displayName))
                    }
                }
            }
        }
        // Values chosen for a content field, checked on the result code
        if (resultCode == 105) {
            if (intent!= null) {
                val listValues =
                    intent.getStringArrayListExtra("SELECTED_ITEMS")
                val tag = intent.getStringExtra("CONTENT_FIELD_ID")
                tag?.let {
                    // Updates both the visible entry and the matching view model field so the two
                    // hold the same selected values.
                    addIdeaFragment?.findEntryByTag(it)?.setValue(listValues)
                    addIdeaFragment?.viewModel?.formFields?.value?.find { contentField ->
                        contentField.tag == tag
                    }?.apply {
                        selectedValues = listValues
                    }
                    // For the Category field, the first selected value drives the scorecard
                    // fields, and an empty or null selection passes null.
                    if (it == "Category") {
                        val categories = listValues?.let {
                            it.toList()
                        }

                        addIdeaFragment?.loadScorecardFields(categories?.firstOrNull())
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the system never pops the back stack here; without
        // an ActionListener on top, the activity finishes.
        val activeFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (activeFragment != null && activeFragment is ActionListener) {
            (activeFragment as ActionListener).onAction()
            hideConfirmButton()
        } else {
            closeActivity()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_confirm_btn, menu)
        // Assumes the confirm menu resource has at least one item, and treats its first item as
        // the confirm button.
        val item = menu.getItem(0)
        val drawable = item.icon
        // mutate keeps the white tint from changing other drawables loaded from the same resource.
        drawable?.mutate()
        drawable?.setColorFilter(resources.getColor(R.color.finestWhite), PorterDuff.Mode.SRC_ATOP)
        menu.getItem(0).isVisible = confirmButtonVisible
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The confirm item reuses the back path, so confirming and pressing back close a
            // picker the same way.
            R.id.btn_toolbar_togglecheck -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val portfolioIdeaExtraKey = "BUNDLE_PORTFOLIO_IDEA"
        private const val challengeExtraKey = "BUNDLE_CHALLENGE"

        @JvmStatic
        fun buildIntent(context: Context, portfolioIdea: PortfolioIdea? = null, challenge: IdeaBoardChallenge? = null): Intent {
            return Intent(context, ActivityPortfolioIdeaBoardAddIdea::class.java).apply {
                putExtra("FORCE_BACK_ARROW", true)
                putExtra(portfolioIdeaKey, portfolioIdea)
                putExtra(challengeKey, challenge)
            }
        }

        /**
         * Public accessors expose the private extra keys so callers can put or read the same
         * extras.
         */
        val portfolioIdeaKey: String
        get() = portfolioIdeaExtraKey

        val challengeKey: String
        get() = challengeExtraKey
    }
}
