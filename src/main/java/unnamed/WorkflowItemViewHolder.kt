/*
 * Binds one availability wish row. The title is set in the medium font, the checkbox mirrors
 * isSelected, and the picture is loaded from the API image URL, with a photo placeholder if
 * loading fails. The image listener is replaced on every bind.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView

class WorkflowItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: AvailabilityWishItem, context: Context) {
        val uiUtils = UiUtils(context)
        uiUtils.applyMediumFont(itemView.findViewById(ResourceIds.item_text))
        (itemView.findViewById<View>(ResourceIds.item_text) as TextView).text = item.title
        bindAvailability(item)
        val imageView = itemView.findViewById<ContentImageView>(ResourceIds.image)
        imageView.setOnEventListener(object : ContentImageView.ContentImageLoadListener {
            override fun onImageLoadFailed() {
                imageView.showPhotoPlaceholder()
            }

            override fun onImageLoaded() {}
        })
        // The image URL is the base followed directly by idPicture, with no separator.
        imageView.setImageURL(getImageUrl(item.idPicture))
    }

    fun getImageUrl(idPicture: String): String {
        return APIConnection.getInstance().imageURL + idPicture
    }

    /**
     * Public, so a caller can refresh only the checkbox without reloading the image.
     */
    fun bindAvailability(item: AvailabilityWishItem) {
        val workflowItemCheckBox = itemView.findViewById<View>(ResourceIds.availability_workflow_item_checkbox) as CheckBox
        // This only copies the item's state into the checkbox; nothing in this class writes the
        // checkbox state back to the item.
        workflowItemCheckBox.isChecked = item.isSelected
    }
}
