/*
 * Callbacks for a selected post or selected text. Either argument may be null.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.Post

interface PostActionListener {
    fun onPostSelected (post: Post?): Unit

    fun onTextSelected (text: String?): Unit
}
