/*
 * Lets the user edit their profile name and picture and saves both to the server. onViewCreated
 * reads the name, picture id and email from the arguments and fills the form. Editing the name
 * entry, or picking and cropping a new picture, sets nameChanged or pictureChanged and tells
 * ActivityMyProfile to rebuild its options menu. Pictures come from the camera (request 371) or a
 * gallery chooser (request 225), then pass through a square UCrop crop. saveChanges starts one
 * request per changed part; each completion clears its own flag and calls saveProfile, which
 * reports the outcome once neither flag is set.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityMyProfile
import com.capgemini.edge.capgeminiengagement.api.APIRequest
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.MyProfileImage
import com.capgemini.edge.capgeminiengagement.api.Success
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.UserBasicProfileDataEntity
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.application.APIApplication
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry
import com.yalantis.ucrop.UCrop
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

class ProfileEditFragment : BaseFragment(), FormEditEntry.OnEventListener, ProfileEditListener {

    init {
        CompositeDisposable()
    }

    /**
     * These flags mark unsaved edits for hasUnsavedChanges and, during saveChanges, also track
     * which save requests are still running.
     */
    private var nameChanged: Boolean = false
    private var pictureChanged: Boolean = false
    /**
     * Set by whichever save request fails, so a single failure out of two requests still leads to
     * the error alert.
     */
    private var saveErrorPending: Boolean = false

    private var pictureId: String? = null
    private var profileName: String? = null
    private var email: String? = null
    private var fullName: String? = null

    /**
     * Holds the latest Rx subscription so onDestroyView can dispose it.
     */
    private var request: Disposable? = null

    private var cameraIntent: Intent? = null
    /**
     * File-provider URI the camera writes into; it is kept so the 371 result can crop that file,
     * since the camera result intent is not read for a path.
     */
    private var imageUri: Uri? = null

    /**
     * The in-flight Volley image request, cancelled before a new load starts.
     */
    private var imageRequest: ImageLoader.ImageContainer? = null

    private var _binding: ProfileEditBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    val binding: ProfileEditBinding
        get() = _binding!!

    fun getNameChanged(): Boolean {
        return nameChanged
    }

    fun getPictureChanged(): Boolean {
        return pictureChanged
    }

    /**
     * Re-encodes whatever bitmap the picture view currently shows as JPEG at quality 80. It
     * requires the drawable to be a BitmapDrawable, otherwise the cast throws.
     */
    fun getPictureBytes(): ByteArray {
        val drawable = binding.picture.drawable as BitmapDrawable
        val bitmap = drawable.bitmap
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        return stream.toByteArray()
    }

    fun getNameEntry(): FormEditEntry? {
        return binding.nameEntry
    }

    fun getPictureDrawable(): Drawable? {
        return binding.picture.drawable
    }

    fun getProfileNameView(): TextView {
        return binding.profileName
    }

    fun setNameChanged(changed: Boolean) {
        nameChanged = changed
    }

    fun setSaveError(error: Boolean) {
        saveErrorPending = error
    }

    fun setPictureChanged(changed: Boolean) {
        pictureChanged = changed
    }
    override fun hasUnsavedChanges(): Boolean {
        return nameChanged || pictureChanged
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP){
            // Crop result
            var resultUri : Uri? = UCrop.getOutput(data!!)

            // setImageResource(0) clears the view's stored URI, so setImageURI reloads the file
            // even when the crop output path matches the previous one.
            binding.picture.setImageResource(0)
            binding.picture.setImageURI(resultUri)
            // Marks the picture as edited and sets menuReady false; invalidateOptionsMenu then
            // makes the activity rebuild its menu in that state.
            pictureChanged = true
            (activity as ActivityMyProfile).menuReady = false
            (activity as? Activity)?.invalidateOptionsMenu()
        } else if (resultCode == Activity.RESULT_OK && requestCode == 225) {
            // The chosen content URI arrives in data.data and is sent to a 1:1 crop capped at 800
            // by 800 pixels; the cropped result returns later under UCrop.REQUEST_CROP.
            val imageUri = data!!.data
            CameraCropHelper.startCrop(
                imageUri!!,
                this,
                1.0f, 1.0f,
                800, 800
            )
            var resultUri : Uri? = UCrop.getOutput(data)
            if (resultUri != null) {
                binding.picture.setImageResource(0)
                binding.picture.setImageURI(resultUri)
                pictureChanged = true
                (activity as ActivityMyProfile).menuReady = false
                (activity as? Activity)?.invalidateOptionsMenu()
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 371) {
            // The camera has written the photo to imageUri; crop it now.
            CameraCropHelper.startCrop(imageUri!!, this,
                1.0f, 1.0f,
                800, 800)
        } else if (resultCode == UCrop.RESULT_ERROR){
            // Crop errors are only printed; the picture and the change flags stay as they were.
            val cropError = UCrop.getError(data!!)
            cropError!!.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Extracts arguments
        readArguments()

        //Setups the form
        setupViews()
    }

    override fun onValueChanged(entry: FormEditEntry?) {
        // Only a non-null entry that passes validate(true) counts as a name change, and menuReady
        // is set to the opposite of that result.
        nameChanged = entry != null && entry.validate(true)
        (activity as ActivityMyProfile).menuReady = !nameChanged
        (activity as? Activity)?.invalidateOptionsMenu()
    }

    override fun onEntryClick(entry: FormEditEntry?) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ProfileEditBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // The pending request is disposed before the binding is cleared, so its subscriber is not
        // called against a destroyed view.
        request?.dispose()
        super.onDestroyView()
        _binding = null
    }

    private fun readArguments() {
        profileName = arguments?.let { it.getString("PROFILE_NAME") }
        fullName = arguments?.let { it.getString("PROFILE_NAME") }
        pictureId = arguments?.let { it.getString("ID_PICTURE") }
        email = arguments?.let { it.getString("EMAIL") }
    }

    private fun setupViews() {

        val uiUtils = UiUtils(context)
        uiUtils.applyBoldFont(binding.nameTitle)
        uiUtils.applyBoldFont(binding.profileName)

        //Setup form entry views
        with(binding.nameEntry) {
            textViewTitle = resources.getString(R.string.edit_profile_fullName)
            typeEntry = FormEditEntry.TypeEntry.OPEN
            notAllowEmpty = true
            // Registers this fragment so edits to the name entry reach onValueChanged.
            setOnEventListener(this@ProfileEditFragment)
            value = fullName
        }

        with(binding.emailEntry) {
            textViewTitle = resources.getString(R.string.edit_profile_email)
            // The email is read-only and has no listener, so it never affects nameChanged.
            typeEntry = FormEditEntry.TypeEntry.READONLY
            value = email
        }

        binding.profileName.text = profileName

        loadProfileImage(pictureId)

        binding.picture.setOnClickListener { showPictureSourceDialog() }
    }

    private fun showPictureSourceDialog() {
        // A fresh capture intent is built each time the dialog opens; launchCameraIntent later
        // adds the output URI to it.
        cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val dialog = AlertDialog.Builder(context)
            .setTitle("Select new profile picture")
            .setItems(R.array.dialogAlert, DialogInterface.OnClickListener { dialog, which ->
                // The 'which' argument contains the index position
                // of the selected item
                when(which) {
                    // Item 0 opens the camera only when the fragment is attached and
                    // CameraCropHelper reports a camera; otherwise the dialog just closes.
                    0 -> {
                        if(this.activity != null && CameraCropHelper.isCameraAvailable(requireActivity())) launchCameraIntent()
                        dialog.dismiss()
                    }
                    1 -> {
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = Intent.ACTION_GET_CONTENT
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 225)
                        dialog.dismiss()
                    }
                }
            })
            .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
        dialog.create().show()
    }

    private fun loadProfileImage(imageId: String?) {
        // Cancelling the previous request stops an older response from overwriting a newer
        // picture.
        imageRequest?.cancelRequest()
        imageRequest = APIApplication.getInstance().imageLoader.get(TeamMemberCustom.getFileURL(imageId), object : ImageLoader.ImageListener {
            override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
                // Volley's ImageLoader can call onResponse first with a null bitmap while the
                // image is still loading; that call is ignored, and a later call carries the
                // bitmap.
                if (response.bitmap == null) {
                    return
                } else {
                    // _binding is used instead of binding because the response may arrive after
                    // the view has been destroyed.
                    _binding?.picture?.setImageBitmap(response.bitmap)
                    (activity as? ActivityBaseMenu)?.dismissLoading()
                }
            }
            override fun onErrorResponse(error: VolleyError) {
                Logger.error("Error loading image $imageId ")
                if (context != null) {
                    // On failure a default avatar icon is shown, but only while a context is
                    // attached.
                    _binding?.picture?.setImageDrawable(LayerIcons.avatarManIcon())
                }
                (activity as? ActivityBaseMenu)?.dismissLoading()
            }
        })
    }
    
    /**
     * Called once per finished save request. It acts only after both flags are false, so with two
     * requests only the last one to finish shows either the error alert or the success alert.
     */
    private fun saveProfile() {
        // Example: the picture upload fails and the name save succeeds. The first callback still
        // sees the other flag set and does nothing; the second sees both flags false with
        // saveErrorPending true, so the error alert is shown.
        if (saveErrorPending && !nameChanged && !pictureChanged) {
            //error
            UiUtils(context).showAlert(getString(R.string.error), getString(R.string.edit_profile_errorsavingorsaving))
            (activity as ActivityMyProfile).menuReady = true
            (activity as ActivityMyProfile).invalidateOptionsMenu()
            // Cleared here so the next save starts without a stale error.
            saveErrorPending = false
        } else if (!nameChanged && !pictureChanged) {
            // With no pending error, the user info is reloaded before the success alert is shown.
            val userInfo = UserInfo.getInstance()

            //just update the interface
            request = userInfo.loadUserInfoData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result, _ ->
                    (context as ActivityBaseMenu).dismissLoading()

                    // A result other than Success only dismisses the loading indicator; no alert
                    // is shown and menuReady is left unchanged.
                    if (result is Success) {
                        (activity as ActivityMyProfile).menuReady = true
                        (activity as ActivityMyProfile).invalidateOptionsMenu()
                        (context as ActivityBaseMenu).dismissLoading()

                        UiUtils(context).showAlert(getString(R.string.edit_profile_changessavedtitle), getString(R.string.edit_profile_changessaved))

                        // The header label takes the text typed in the name entry, not a value
                        // from the reloaded data.
                        binding.profileName.text = binding.nameEntry.value
                    }
                }
        }
    }

    override fun saveChanges() {
        // Both requests may run at the same time; each clears only its own flag before calling
        // saveProfile, which waits for the second completion.
        if (pictureChanged) {
            val imageProfile = MyProfileImage()
            imageProfile.setOnEventListener(object: MyProfileImage.MyProfileImageListener {
                override fun saveError(error: String) {
                    pictureChanged = false
                    saveErrorPending = true
                    saveProfile()
                }

                override fun saveOk() {
                    pictureChanged = false
                    saveProfile()
                }
            })
            // The upload uses the bitmap currently shown in the view, re-encoded by
            // getPictureBytes.
            imageProfile.postImageMyProfile(context, getPictureBytes(), "saveuserimage")
        }

        if (nameChanged) {
            val apiRequest = APIRequestRx()
            val getURL = APIRequest.getAPIURL("saveuserprofile")
            val profileEntity = UserBasicProfileDataEntity()
            // Only the name field of the profile entity is filled before it is posted.
            profileEntity.name = getNameEntry()?.value
            val observable = apiRequest.postObjectSingle(getURL, profileEntity)

            // request holds only this name-save subscription, so onDestroyView disposes this one
            // and not the picture upload handled by MyProfileImage.
            request = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { _, error ->
                    if (error != null) {
                        //User could not be saved
                        nameChanged = false
                        saveErrorPending = true
                        saveProfile()
                    } else {
                        //User saved
                        nameChanged = false
                        saveProfile()
                    }
                }
        }


    }

    companion object {
        @JvmStatic
        fun newInstance(profileName: String, name: String, idPicture : String, email : String): ProfileEditFragment {
            return ProfileEditFragment().apply {
                val b = Bundle()
                // Stores the values under the keys that readArguments reads back.
                b.putString("PROFILE_NAME", profileName)
                b.putString("PROFILE_NAME", name)
                b.putString("ID_PICTURE", idPicture)
                b.putString("EMAIL", email)
                arguments = b
            }
        }
    }

    /**
     * Launches the camera only when some app can handle the capture intent and a file was created;
     * an IOException from createImageFile leaves file null and nothing happens.
     */
    private fun launchCameraIntent() {
        if(activity?.packageManager != null) {
            if(cameraIntent?.resolveActivity(activity?.packageManager!!) != null) {
                var file : File? = null
                try{
                    file = ImageUtils.createImageFile(context)
                } catch (e : IOException) {
                }
                if(file != null && context != null) {
                    // The authority is the package name plus ".fileprovider", which has to match
                    // the FileProvider declared for the app so the camera app can write to this
                    // URI.
                    imageUri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider",file)
                    cameraIntent!!.putExtra(MediaStore.EXTRA_OUTPUT, imageUri) //Replace the default output
                    // onActivityResult starts the crop when request code 371 returns.
                    startActivityForResult(cameraIntent, 371)
                }
            }
        }
    }
}
