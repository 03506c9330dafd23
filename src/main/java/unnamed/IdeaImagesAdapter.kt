package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.capgemini.edge.capgeminiengage.R

/**
 * The images of an idea (its gallery or an image field) as tiles; a tap hands the whole list and
 * the tapped position to the listener, which opens the gallery there.
 */
class IdeaImagesAdapter(private val imageUrls: List<String>, private val listener: ValueListener) : RecyclerView.Adapter<IdeaImagesAdapter.ImageViewHolder>() {

    override fun getItemCount() = imageUrls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
            ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_row_idea_image, parent, false))

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) = holder.bind(imageUrls[position])

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.image)

        fun bind(url: String) {
            // The placeholder shows until the image loads. Center-crop fills the tile, cutting off
            // the edges.
            Glide.with(imageView).load(url).apply(RequestOptions.centerCropTransform())
                    .placeholder(LayerIcons.photoPlaceholderIcon()).into(imageView)
            // adapterPosition is read at tap time, so it follows moves. It is NO_POSITION (-1)
            // while the row is being removed.
            itemView.setOnClickListener { listener.onValuesChanged(imageUrls, adapterPosition) }
        }
    }
}
