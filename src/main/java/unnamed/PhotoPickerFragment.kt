/*
 * Lets the user pick images for an idea from a three-column grid, or add new ones through a
 * gallery chooser or the camera. The grid shows the view model's photo URLs, followed in multi
 * selection by default images fetched from the server. All picker state lives in the
 * activity-scoped PostSubmitter: it is restored on resume and during list setup, and saved on
 * pause and after the defaults load. Taps in the grid come back through the ImageSelectionCallback
 * methods, which update the view model and notify the host when it is ActivityIdeaBoardAddNewIdea.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityIdeaBoardAddNewIdea
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.repository.PostRepository
import com.capgemini.edge.capgeminiengagement.fragments.ideaboard.CustomGridLayoutManager
import com.capgemini.edge.capgeminiengagement.views.ui.CustomButton
import java.io.File
import java.io.IOException

class PhotoPickerFragment : Fragment(), ActionListener, ImageSelectionCallback {

    /**
     * Scoped to the activity, so this fragment and its host share one PostSubmitter instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity())
            .get(PostSubmitter::class.java)
    }
    var adapter: PhotoGridAdapter? = null
    private var subscription: Disposable? = null
    var singleImageSelection = false
        private set

    /**
     * Key of the selectedPhotos entry that single selection pre-selects and that the choose and
     * remove callbacks change.
     */
    var photoKey : String = ""

    private fun setupList() {
        viewModel.restoreImageFields()
        val layoutManager = CustomGridLayoutManager(
            requireContext(),
        3
        )
        requireView().findViewById<RecyclerView>(R.id.photos_list).apply {
            this.layoutManager = layoutManager
        }
        // Single selection shows only the user's photos and pre-selects the list stored under
        // photoKey; both lists are copies, so adapter changes do not alter the stored lists.
        if(singleImageSelection){
            this.adapter = PhotoGridAdapter(ArrayList(viewModel.photoUrls), viewModel.selectedPhotos[photoKey]?.toMutableList() ?: mutableListOf(), this, singleImageSelection = true)
            requireView().findViewById<RecyclerView>(R.id.photos_list).apply {
                this.adapter = this@PhotoPickerFragment.adapter
            }
            showPhotoList()
        }else{
            // Multi selection needs the default images and fetches them first if none are cached.
            // Otherwise the user's photos come first, then the defaults, with the main photo
            // pre-selected; for example, photos [a, b] and defaults [d1] show as [a, b, d1].
            if (viewModel.defaultImages.isNullOrEmpty()) {
                loadDefaultImages()
            } else {
                this.adapter = PhotoGridAdapter(
                    mutableListOf(
                        viewModel.photoUrls,
                        viewModel.defaultImages
                    ).flatten().toMutableList(),
                    mutableListOf(viewModel.mainPhotoUrl),
                    this,
                    singleImageSelection
                )
                requireView().findViewById<RecyclerView>(R.id.photos_list).apply {
                    this.adapter = this@PhotoPickerFragment.adapter
                }
                showPhotoList()
            }
        }
    }

    private fun setupViews() {
        UiUtils(context).run {
            applyBoldFont(requireView().findViewById(R.id.capture_button))
            applyBoldFont(requireView().findViewById(R.id.upload_button))
        }
        setupList()
        setupUploadButton()
        setupCaptureButton()
    }


    /**
     * Hides the grid behind the loader until the request answers; an empty result leaves
     * defaultImages empty, so the next setupList fetches again.
     */
    private fun loadDefaultImages() {
        showLoader()
        // The error argument is ignored; a failed call gives no default images.
        subscription = PostRepository().getDefaultImageList().subscribe{ result , t ->

            viewModel.defaultImages =
                result.orEmpty().map { "${APIConnection.getInstance().imageURL}${it.idFile}" }.toMutableList()
            // Unlike the cached path in setupList, nothing is pre-selected here.
            adapter = PhotoGridAdapter(
                mutableListOf(
                    viewModel.photoUrls,
                    viewModel.defaultImages
                ).flatten().toMutableList(), mutableListOf(), this, singleImageSelection
            )
            requireView().findViewById<RecyclerView>(R.id.photos_list).apply {
                this.adapter = this@PhotoPickerFragment.adapter
            }
            // Saved once the defaults are set, pairing with the restoreImageFields calls in
            // onResume and setupList.
            viewModel.saveImageFields()
            showPhotoList()

        }
    }

    private fun setupUploadButton() {
        requireView().findViewById<CustomButton>(R.id.upload_button).setOnClickListener {
            // Opens a chooser for any image type with request code 8888, started through the
            // activity, so the result reaches the activity's onActivityResult rather than this
            // fragment's.
            val getIntent = Intent()
            getIntent.type = "image/*"
            getIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, singleImageSelection)
            getIntent.action = Intent.ACTION_GET_CONTENT

            (context as Activity).startActivityForResult(
                Intent.createChooser(
                    getIntent,
                    "Select Picture"
                ), 8888
            )
        }
    }

    private fun setupCaptureButton() {
        requireView().findViewById<CustomButton>(R.id.capture_button).setOnClickListener {
            if (!(CameraCropHelper.isCameraAvailable(context as Activity))) {
                return@setOnClickListener
            }
            triggerCapture()

        }
    }

    /**
     * Returns without effect if no app handles the capture intent or if the target file cannot be
     * created.
     */
    private fun triggerCapture() {

        val activity = context as Activity
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (takePictureIntent.resolveActivity(activity.packageManager) == null) {
            return
        }

        // An IOException is logged and yields null, which ends the capture.
        val photoFile: File? = try {
            ImageUtils.createImageFile(activity)
        } catch (ex: IOException) {
            Logger.error(
                "createImageFile error ",
                    ex
            )
            null
        }

        if (photoFile == null) {
            return
        }

        // The file is shared through a content URI from the app's FileProvider, whose authority is
        // the package name plus .fileprovider.
        val uri = FileProvider.getUriForFile(
            activity,
            "${activity.packageName}.fileprovider",
            photoFile
        )
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // Stored before launch because the camera writes the image to that URI instead of
        // returning it in the result.
        viewModel.attachedUri = uri.toString()
        activity.startActivityForResult(takePictureIntent, 9999)
    }

    private fun showLoader() {
        requireView().findViewById<RecyclerView>(R.id.photos_list).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.list_loader).visibility = View.VISIBLE
    }

    fun addPhotoAtFront(photoUri: String) {
        viewModel.photoUrls.add(0, photoUri)
        adapter?.addPhoto(photoUri)
    }

    fun updateSelectedPhotos(photos: MutableList<String>) {
        // a blank first entry empties the selection
        val first = photos.firstOrNull()
        // The caller's list is cleared in place: [" ", "x"] becomes empty, while ["x", " "] is
        // passed on unchanged.
        if (first != null && first.isBlank()) {
            photos.clear()
        }
        adapter?.setSelectedPhotos(photos)
    }

    private fun showPhotoList() {
        requireView().findViewById<RecyclerView>(R.id.photos_list).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.list_loader).visibility = View.GONE
    }

    override fun onPhotoChosen(photoUrl: String) {
        // Creates the entry for photoKey on the first choice, appends the URL, and tells the form
        // activity which category changed.
        val list = viewModel.selectedPhotos[photoKey] ?: mutableListOf()
        list.add(photoUrl)
        viewModel.selectedPhotos[photoKey] = list
        (activity as? ActivityIdeaBoardAddNewIdea)?.setFormCategory(photoKey)
    }

    override fun onPhotoPicked(selectedPhotoUrl: String) {
        viewModel.mainPhotoUrl = selectedPhotoUrl
        (activity as? ActivityIdeaBoardAddNewIdea)?.reloadIdeaForm()
    }

    override fun onPhotoRemoved(photoUrl: String) {
        // With no entry for photoKey nothing is removed, but the activity is still notified.
        viewModel.selectedPhotos[photoKey]?.remove(photoUrl)

        (activity as? ActivityIdeaBoardAddNewIdea)?.setFormCategory(photoKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_idea_board_add_new_idea_select_image, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending default-image request, so its callback does not call requireView after
        // the view is gone.
        subscription?.dispose()
    }

    override fun onAction() {
        // Pops the back stack up to and including the PHOTO_PICKER_FRAGMENT entry; does nothing
        // when fragmentManager is null.
        fragmentManager?.popBackStack("PHOTO_PICKER_FRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onPause() {
        super.onPause()
        viewModel.saveImageFields()
    }

    override fun onResume() {
        super.onResume()
        viewModel.restoreImageFields()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before setupViews because setupList branches on singleImageSelection; without
        // arguments it stays false.
        arguments?.let {
            singleImageSelection = it.getBoolean(Companion.SINGLE_IMAGE_SELECTION_BUNDLE, false)
        }
        setupViews()
    }

    companion object {
        const val SINGLE_IMAGE_SELECTION_BUNDLE = "SINGLE_IMAGE_SELECTION_BUNDLE"
        /**
         * Keeps the selection mode in the arguments bundle, so it survives recreation of the
         * fragment.
         */
        fun newInstance(singleImageSelection : Boolean): PhotoPickerFragment {
            val bundle = Bundle()
            bundle.putBoolean(SINGLE_IMAGE_SELECTION_BUNDLE, singleImageSelection)
            return PhotoPickerFragment().apply {
                arguments = bundle
            }
        }
    }

}
