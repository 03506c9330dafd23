package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.capgemini.edge.capgeminiengagement.api.News

class NewsDiffCallback : DiffUtil.ItemCallback<News>() {

    // the same item is tracked by its unique id
    override fun areItemsTheSame(oldItem: News, newItem: News): Boolean {
        return oldItem.idNews == newItem.idNews
    }

    // here we have to make sure all significant fields are compared and be sure the item has changed
    override fun areContentsTheSame(oldItem: News, newItem: News): Boolean {
        // Any difference in these fields counts as a change; the content is compared only by its
        // id, so edits inside the same content go unseen.
        return !(oldItem.idNews != newItem.idNews ||
                oldItem.headline != newItem.headline ||
                oldItem.date != newItem.date ||
                oldItem.idFile != newItem.idFile ||
                oldItem.likes != newItem.likes ||
                oldItem.URL != newItem.URL ||
                oldItem.videoURL != newItem.videoURL ||
                oldItem.contentNew != newItem.contentNew ||
                oldItem.content?.idContent != newItem.content?.idContent ||
                oldItem.idCategory != newItem.idCategory)
    }
}
