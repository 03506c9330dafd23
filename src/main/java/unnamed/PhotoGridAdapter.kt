package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R

/**
 * Grid of the photos a field can take (captured, picked or default ones), the chosen ones ticked.
 * With singleImageSelection off, a tap picks the one photo of the field; with it on, a tap ticks or
 * unticks a photo of the field's list.
 */
class PhotoGridAdapter(
        private val photos: MutableList<String>,
        selectedPhotos: List<String>,
        private val callback: ImageSelectionCallback,
        private val singleImageSelection: Boolean
) : RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder>() {

    /**
     * A copy, so ticking and unticking do not change the caller's list.
     */
    private val selected: MutableList<String> = ArrayList(selectedPhotos)

    /** A captured or picked photo goes first in the grid. */
    fun addPhoto(photoUrl: String) {
        // photos is the caller's own list, so the caller sees the new photo at index 0 too.
        photos.add(0, photoUrl)
        notifyItemInserted(0)
    }

    fun setSelectedPhotos(selectedPhotos: List<String>) {
        selected.clear()
        selected.addAll(selectedPhotos)
        notifyDataSetChanged()
    }

    private fun select(photoUrl: String) {
        // With the flag on, a tap toggles: remove returns false for an unticked photo, which is
        // then added.
        if (singleImageSelection) {
            if (selected.remove(photoUrl)) {
                callback.onPhotoRemoved(photoUrl)
            } else {
                selected.add(photoUrl)
                callback.onPhotoChosen(photoUrl)
            }
        } else {
            // Otherwise the tap replaces any earlier choice, even when the same photo is tapped
            // again.
            selected.clear()
            selected.add(photoUrl)
            callback.onPhotoPicked(photoUrl)
        }
        // Whole grid, since a replaced choice unticks another row as well.
        notifyDataSetChanged()
    }

    override fun getItemCount() = photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder =
            PhotoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_row_photo_grid, parent, false))

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) = holder.bind(photos[position])

    inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val photoView: ImageView = view.findViewById(R.id.photo)
        private val markView: ImageView = view.findViewById(R.id.selectedMarkIcon)

        fun bind(photoUrl: String) {
            Glide.with(photoView).load(photoUrl).placeholder(LayerIcons.photoPlaceholderIcon()).into(photoView)
            markView.visibility = if (selected.contains(photoUrl)) View.VISIBLE else View.GONE
            // Rebound on every bind so a recycled row acts on the photo it now shows.
            itemView.setOnClickListener { select(photoUrl) }
        }
    }
}
