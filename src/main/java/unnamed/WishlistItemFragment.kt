/*
 * Dialog that shows one wishlist item: its picture, HTML text and title, with two buttons that
 * close it. newInstance stores the item in the arguments, and onViewCreated reads it back before
 * bindViews fills the views, so the item is set before any binding. A visible flag, raised after
 * show and cleared on dismiss, lets callers ask isShown whether the dialog is up.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView

class WishlistItemFragment : DialogFragment() {

    /**
     * This is set right after show is requested. That call commits asynchronously, so the flag can
     * be true slightly before the dialog appears.
     */
    private var visible = false
    /**
     * This is filled in onViewCreated from the arguments. Reading it before then, or when no
     * arguments were given, throws.
     */
    private lateinit var availabilityWorkflowWishItem: AvailabilityWishItem

    override fun getTheme(): Int {
        return R.style.dialog_fragment_style
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent the attach flag has no effect, and the inflated layout root is
        // returned as is.
        return inflater.inflate(R.layout.fragment_avaibility_workflow_wishlist_popup, null, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            availabilityWorkflowWishItem = it.getSerializable(WISHLIST_ARG) as AvailabilityWishItem
        }
        bindViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        visible = false
        super.onDismiss(dialog)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        visible = true
    }

    private fun bindViews() {
        // On a load failure the image view is looked up again through the nullable view, so a
        // callback that arrives after the view is gone does nothing.
        requireView().findViewById<ContentImageView>(ResourceIds.image).setOnEventListener(object : ContentImageView.ContentImageLoadListener {
            override fun onImageLoadFailed() {
                view?.findViewById<ContentImageView>(ResourceIds.image)?.showPhotoPlaceholder()
            }

            override fun onImageLoaded() {}
        })
        requireView().findViewById<ContentImageView>(ResourceIds.image).setImageURL(imageUrl(availabilityWorkflowWishItem.idPicture))
        requireView().findViewById<HTMLContentView>(ResourceIds.content).setContentText(availabilityWorkflowWishItem.text)
        // The card around the HTML content is made visible only once the page has finished
        // loading.
        requireView().findViewById<HTMLContentView>(ResourceIds.content).setWebViewListener(object : HTMLContentView.WebViewListener {
            override fun onPageFinished() {
                val webFrame = requireView().findViewById<CardView>(ResourceIds.content_view)
                webFrame.visibility = View.VISIBLE
            }
        })

        requireView().findViewById<TextView>(ResourceIds.title).text = availabilityWorkflowWishItem.title

        val uiUtils = UiUtils(context)

        uiUtils.applyBoldFont(requireView().findViewById(ResourceIds.title))
        uiUtils.applyRegularFont(requireView().findViewById(ResourceIds.close_btn_bottom))

        // Both the icon button and the bottom button dismiss the dialog, which also clears the
        // visible flag through onDismiss.
        requireView().findViewById<ImageButton>(ResourceIds.close_btn).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<Button>(ResourceIds.close_btn_bottom).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The base image URL is followed directly by the picture id, with no separator added.
     */
    fun imageUrl(idPicture: String): String {
        return APIConnection.getInstance().imageURL + idPicture
    }

    fun isShown(): Boolean {
        return visible
    }

    companion object {

        private const val WISHLIST_ARG = "WISHLIST_ITEM"

        /**
         * The item is stored under the key that onViewCreated reads, so this is the way to create
         * a dialog that can bind its views.
         */
        fun newInstance(item: AvailabilityWishItem): WishlistItemFragment {
            val fragment = WishlistItemFragment()
            val bundle = Bundle().apply { putSerializable(getArgumentKey(), item) }
            fragment.arguments = bundle
            return fragment
        }

        fun getArgumentKey(): String {
            return WISHLIST_ARG
        }
    }
}
