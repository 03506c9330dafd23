/*
 * Shows a flat list of comments in which each comment is followed by its answers, sorted by
 * creation time, with top-level comments and answers using different layouts. setComments builds
 * that order and hands it to ListAdapter, which diffs it against the previous list using
 * diffCallback. The callback matches rows by comment id, compares a fixed set of fields, and for
 * changed rows reports which of reactions, text and photo differ. The three-argument
 * onBindViewHolder then rebinds only those parts of the row. Without such a set, it falls back to
 * a full bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.Comment
import com.capgemini.edge.capgeminiengagement.api.UserInfo

class CommentAdapter : ListAdapter<Comment, CommentViewHolder>(diffCallback) {

    /**
     * Holds the flattened order from the last setComments call and is exposed through commentList.
     * It starts empty.
     */
    private var comments: List<Comment> = ArrayList()

    val commentList: List<Comment>
        get() = comments

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val comment = getItem(position)
        holder.bind(comment)
    }

    /**
     * Binds the partial content when changes happen
     */
    override fun onBindViewHolder(holder: CommentViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind; the super overload forwards to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val comment = getItem(position)
            // Only the first payload is read, and it is expected to be the set returned by
            // getChangePayload.
            val payloadsPatch = payloads.first()
            val patches = payloadsPatch as Set<CommentPayload>
            // Every part that changed is rebound in the same update.
            if (patches.contains(CommentPayload.LIKES)) {
                holder.bindBottomBar(comment.idContentComment, comment.idContentSelf,
                        comment.commentAnswerList, comment.userContentReactionList)
            }
            if (patches.contains(CommentPayload.CONTENT)) {
                holder.bindText(comment.commentText)
                // The edit and delete controls get the signed-in user's id next to the author's
                // id, so they are refreshed whenever the text changes.
                holder.bindEditDelete(UserInfo.getInstance().user.idUser,
                        comment.user?.idUser, comment.idContentComment, comment.idContentCommentParent,
                        comment.commentText, comment.canBeDeleted)
            }
            if (patches.contains(CommentPayload.PHOTO)) {
                holder.loadAttachedPhoto(comment.idFile)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        // Any non-zero type from getItemViewType is an answer and gets the answer layout.
        if (viewType != 0) {
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.view_comment_answer, parent,
                    false)
            return CommentViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.view_comment, parent,
                    false)
            return CommentViewHolder(view)
        }
    }

    /**
     * Sorts all the comments so that the responses are present
     * directly after its parent comment
     * @param arrayList the list of comments
     */
    fun setComments(arrayList: List<Comment>) {
        val comments = ArrayList<Comment>()
        // Example: input [A with answers (a2 at t2, a1 at t1), B] becomes [A, a1, a2, B]. A
        // comment with a null answer list adds only itself.
        arrayList.forEach { comment ->
            run {
                comments.add(comment)
                if (comment.commentAnswerList != null) {
                    val sortedCommentAnswers = comment.commentAnswerList
                            ?.sortedWith(CreatedAtComparator())
                            ?.toList()?: ArrayList()
                    comments.addAll(sortedCommentAnswers)
                }
            }
        }
        // The flattened list is stored before submitList, so commentList reflects the newest call
        // even while the diff is still running.
        this.comments = comments
        submitList(comments)
    }

    override fun getItemViewType(position: Int): Int {
        val comment = getItem(position)
        // A null or empty parent id marks a top-level comment (0); any other value marks an answer
        // (1).
        return if (comment.idContentCommentParent.isNullOrEmpty()) 0 else 1
    }

    companion object {

        val diffCallback = object : DiffUtil.ItemCallback<Comment>() {

            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem.idContentComment == newItem.idContentComment
            }

            override fun areContentsTheSame(commentOld: Comment, commentNew: Comment): Boolean {
                // Reactions are compared only by list size, so two lists of equal length with
                // different entries count as the same contents.
                return commentOld.userContentReactionList?.size == commentNew.userContentReactionList?.size &&
                        commentOld.idFile == commentNew.idFile &&
                        commentOld.commentText == commentNew.commentText &&
                        commentOld.createdAt == commentNew.createdAt &&
                        commentOld.idUser == commentNew.idUser &&
                        commentOld.user?.idUser == commentNew.user?.idUser &&
                        commentOld.updatedAt == commentNew.updatedAt &&
                        commentOld.canBeDeleted == commentNew.canBeDeleted

            }

            // Returns the set of changed parts, or null when only other fields differ so the
            // row is fully rebound.
            override fun getChangePayload(oldItem: Comment, newItem: Comment): Any? {
                // Example: if the text and idFile change, the result is {CONTENT, PHOTO}, which
                // rebinds the text, the edit controls and the photo but not the bottom bar.
                // LinkedHashSet keeps the order LIKES, CONTENT, PHOTO.
                val diffBundle = LinkedHashSet<CommentPayload>()
                if (oldItem.userContentReactionList != newItem.userContentReactionList) {
                    diffBundle.add(CommentPayload.LIKES)
                }
                if (oldItem.commentText != newItem.commentText) {
                    diffBundle.add(CommentPayload.CONTENT)
                }
                if (oldItem.idFile != newItem.idFile) {
                    diffBundle.add(CommentPayload.PHOTO)
                }
                return if (diffBundle.isEmpty()) null else diffBundle
            }
        }

        /**
         * The constructor string is not declared as a property, so it cannot be read from the
         * constants.
         */
        enum class CommentPayload(value: String) {
            LIKES("likes"), PHOTO("photo"), CONTENT("content")
        }

    }

}
