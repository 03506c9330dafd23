/*
 * Compares posts for RecyclerView diffing: two posts are the same item when their idPost matches,
 * and unchanged when their ids, counters and featured flag all match.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.capgemini.edge.capgeminiengagement.api.Post

class PostDiffCallback : DiffUtil.ItemCallback<Post>() {
    override fun areItemsTheSame(oldItem: Post, newItem: Post) = oldItem.idPost == newItem.idPost

    /**
     * Post fields not compared here do not count as a content change.
     */
    override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean {
        return oldItem.idPost == newItem.idPost &&
                oldItem.idCategory == newItem.idCategory &&
                oldItem.idContent == newItem.idContent &&
                oldItem.idFile == newItem.idFile &&
                oldItem.commentsCounter == newItem.commentsCounter &&
                oldItem.featured == newItem.featured &&
                oldItem.commentsCounterFirstLevel == newItem.commentsCounterFirstLevel &&
                oldItem.idUser == newItem.idUser
    }
}
