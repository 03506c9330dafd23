/*
 * Shows a three-column grid of candidate photos for an idea and lets the user add photos from the
 * camera or a gallery chooser. Choices go into a NewIdeaViewModel taken from the hosting activity
 * under a fixed key, so other screens of that activity share the same lists. onViewCreated reads
 * the selection mode from arguments and ensures a selection list exists for photoListKey. It then
 * builds the grid, first fetching default images through the repository when singleImageSelection
 * is false and none are cached. Adapter callbacks update selectedPhotos or mainPhotoUrl and notify
 * the activity when it is an ActivityPortfolioIdeaBoardAddIdea.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioIdeaBoardAddIdea
import com.capgemini.edge.capgeminiengagement.api.repository.PortfolioIdeaBoardRepository
import com.capgemini.edge.capgeminiengagement.fragments.ideaboard.CustomGridLayoutManager
import java.io.File
import java.io.IOException

class PortfolioPhotoPickerFragment : Fragment(), ActionListener, ImageSelectionCallback {

    /**
     * Set in onCreateView; reading binding before that throws.
     */
    private var _binding: SelectPhotoBinding? = null
    val binding: SelectPhotoBinding
        get() = _binding!!
    private val viewModel: NewIdeaViewModel by lazy {
        ViewModelProvider(requireActivity())
                .get("ViewModelPortfolioIdeaBoardAddNewIdea", NewIdeaViewModel::class.java)
    }
    var photosAdapter: PhotoGridAdapter? = null
    private var disposable: Disposable? = null
    var singleImageSelection = false
        private set
    /**
     * Key for this fragment's entry in selectedPhotos; it stays the empty string unless a caller
     * assigns it before the view is created.
     */
    var photoListKey = ""

    companion object {
        /**
         * The mode is kept in arguments so it survives fragment recreation; onViewCreated reads it
         * back.
         */
        fun create(singleImageSelection: Boolean): PortfolioPhotoPickerFragment =
                Bundle().let {
                    it.putBoolean("SINGLE_IMAGE_SELECTION_BUNDLE", singleImageSelection)
                    PortfolioPhotoPickerFragment().apply { arguments = it }
                }
    }

    override fun onAction() {
        // Pops up to and including the named back-stack entry, which removes this screen.
        fragmentManager?.popBackStack("FragmentPortfolioIdeaBoardAddNewIdeaSelectPhoto",
                FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onPhotoChosen(photoUrl: String) {
        // getOrElse does not insert, so the list is written back after the add; with no list for
        // the key, choosing url1 leaves selectedPhotos[key] = [url1].
        viewModel.selectedPhotos.getOrElse(photoListKey, { ArrayList() }).let {
            it.add(photoUrl)
            viewModel.selectedPhotos[photoListKey] = it
        }

        (activity as? ActivityPortfolioIdeaBoardAddIdea)?.removeIdea(photoListKey)
    }

    fun addCapturedPhoto(photoUri: String) {
        // Index 0 puts the newest capture first in the shared list, and the adapter is given it
        // too.
        viewModel.photoUrls.add(0, photoUri)

        photosAdapter?.addPhoto(photoUri)
    }

    override fun onPhotoRemoved(photoUrl: String) {
        // Leaves the map untouched when no list exists for the key, but the activity is still told
        // to remove the idea.
        viewModel.selectedPhotos[photoListKey]?.remove(photoUrl)
        (activity as? ActivityPortfolioIdeaBoardAddIdea)?.removeIdea(photoListKey)
    }

    override fun onPhotoPicked(selectedPhotoUrl: String) {
        viewModel.mainPhotoUrl = selectedPhotoUrl
        (activity as? ActivityPortfolioIdeaBoardAddIdea)?.resetForm()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = SelectPhotoBinding.inflate(inflater)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops delivery of a pending default-image load after the view is gone.
        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { args ->
            singleImageSelection = args.getBoolean("SINGLE_IMAGE_SELECTION_BUNDLE", false)
            // Creates an empty list only when none exists, so selections kept in the shared view
            // model survive a rebuilt view.
            if (null == viewModel.selectedPhotos[photoListKey]) {
                viewModel.selectedPhotos[photoListKey] = arrayListOf<String>()
            }
        }

        val uiUtils = UiUtils(context)
        uiUtils.applyBoldFont(binding.cameraButton)
        uiUtils.applyBoldFont(binding.galleryButton)
        setupPhotosRecycler()
        bindGalleryButton()
        bindCameraButton()
    }


    private fun bindCameraButton() {
        binding.cameraButton.setOnClickListener {
            val activity = (context as Activity)
            if (!CameraCropHelper.isCameraAvailable(activity)) {
                return@setOnClickListener
            }

            launchCamera()
        }
    }

    private fun launchCamera() {
        val activity = (context as Activity)
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.packageManager) == null) {
            return
        }

        // Create the File where the photo should go
        val photoFile: File? = try {
            ImageUtils.createImageFile(activity)
        } catch (ex: IOException) {
            // Error occurred while creating the File
            Logger.error("createImageFile error ", ex)
            null
        }

        // Continue only if the File was successfully created
        if (photoFile == null) {
            return
        }

        // The authority is the package name plus .fileprovider; getUriForFile throws if no
        // provider with that authority is declared.
        val photoURI = FileProvider.getUriForFile(activity,
                activity.packageName + ".fileprovider", photoFile)

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        // Stored before launching because the camera writes to this URI and the result is
        // delivered to the activity's onActivityResult, not to this fragment.
        viewModel.attachedUri = photoURI.toString()

        activity.startActivityForResult(takePictureIntent, 9999)
    }


    private fun bindGalleryButton() {
        binding.galleryButton.setOnClickListener {
            val intent = Intent()
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, singleImageSelection)
            intent.action = Intent.ACTION_GET_CONTENT
            val activity = (context as Activity)
            // The chooser result also returns to the activity, with request code 8888.
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 8888)
        }
    }

    private fun showPhotosList() {
        binding.photosList.visibility = View.VISIBLE
        binding.listLoader.visibility = View.GONE
    }

    private fun showLoader() {
        binding.photosList.visibility = View.GONE
        binding.listLoader.visibility = View.VISIBLE
    }

    /**
     * In single-selection mode the grid shows only photoUrls with the stored selection for
     * photoListKey; otherwise it shows photoUrls then the default images, with mainPhotoUrl
     * preselected.
     */
    private fun setupPhotosRecycler() {
        binding.photosList.layoutManager = CustomGridLayoutManager(requireContext(), 3)
        if (singleImageSelection) {
            // The adapter gets copies, so its own edits leave the view model's lists unchanged.
            val photoUrls = ArrayList(viewModel.photoUrls)
            val selectedPhotos = viewModel.selectedPhotos[photoListKey]?.toMutableList() ?: arrayListOf<String>()
            photosAdapter = PhotoGridAdapter(photoUrls, selectedPhotos, this, true)
            binding.photosList.adapter = photosAdapter
            showPhotosList()
        } else {
            if (viewModel.defaultImages.isNullOrEmpty()) {
                loadDefaultImages()
            } else {
                // Photos come before defaults: photoUrls [a, b] and defaults [d1, d2] give [a, b,
                // d1, d2].
                val photoUrls = listOf(viewModel.photoUrls, viewModel.defaultImages).flatten().toMutableList()
                val defaultImages = listOf(viewModel.mainPhotoUrl)
                photosAdapter = PhotoGridAdapter(photoUrls, defaultImages, this, singleImageSelection)
                binding.photosList.adapter = photosAdapter
                showPhotosList()
            }
        }
    }

    private fun loadDefaultImages() {
        showLoader()
        // The callback takes value and error; on failure defaultImages is null, so the grid shows
        // only photoUrls and the next setup tries the fetch again.
        disposable = PortfolioIdeaBoardRepository()
                .getDefaultImageList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { defaultImages, _ ->
                    viewModel.ideaImages.addAll(defaultImages.orEmpty())
                    viewModel.defaultImages = defaultImages.orEmpty().map { item -> item.url }.toMutableList()
                    photosAdapter = PhotoGridAdapter(listOf(viewModel.photoUrls, viewModel.defaultImages).flatten().toMutableList(), listOf(viewModel.mainPhotoUrl), this, singleImageSelection)
                    binding.photosList.adapter = photosAdapter
                    showPhotosList()
                }
    }

}
