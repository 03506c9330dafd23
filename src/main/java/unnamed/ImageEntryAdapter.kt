/*
 * Shows a mutable list of photo strings, loaded with Glide, and gives each row a button that
 * removes its photo. The list passed in is kept and changed in place by setPhotos and by the
 * remove buttons, so the caller's list sees every change. After a removal the adapter calls
 * onCancel on imagePickerManager and posts the field's tag on ImageRequestBus.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R

/**
 * The picked images of an image form field (URLs or local URIs), one row each with a button that
 * removes it.
 */
class ImageEntryAdapter(private val photos: MutableList<String>, private val imagePickerManager: ImagePickerCallback, private val tag: String) : RecyclerView.Adapter<ImageEntryAdapter.ImageViewHolder>() {

    /**
     * Returns the adapter's own list, not a copy, so later removals change what the caller holds.
     */
    fun getPhotos(): List<String> = photos

    fun setPhotos(newPhotos: List<String>) {
        photos.clear()
        photos.addAll(newPhotos)
        // Every row is redrawn, because no per-item difference is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = photos.size

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(photos[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.list_row_idea_board_add_image, parent, false))
    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.image)
        private val closeButton: ImageView = view.findViewById(R.id.close_btn)

        fun bind(photo: String) {
            Glide.with(imageView).load(photo).placeholder(LayerIcons.photoPlaceholderIcon()).into(imageView)
            closeButton.setOnClickListener {
                // The position is looked up when clicked, not taken from bind time, because
                // earlier removals shift the indices. A photo that is already gone gives -1, and
                // the click then does nothing. With the same string twice, indexOf and remove both
                // take the first copy, so the removed item and the animated row match.
                val position = photos.indexOf(photo)
                if (position == -1) return@setOnClickListener
                photos.remove(photo)
                notifyItemRemoved(position)
                // The form copies the field's photos back into its model and updates its state.
                imagePickerManager.onCancel()
                // The tag names the field, so whoever listens on the bus knows which field's
                // photos changed.
                ImageRequestBus.post(tag)
            }
        }
    }
}
