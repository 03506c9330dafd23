/*
 * Shows portfolio comments with their replies as one flat list, using ListAdapter so DiffUtil
 * computes changes for each submitted list. submitComments flattens each comment and its
 * date-sorted replies and flags the replies. getItemViewType turns that flag into the reply or the
 * top-level layout, and addComment prepends one comment to the last submitted list. DIFF_CALLBACK
 * decides identity and equality, and its change payload lets the three-argument onBindViewHolder
 * refresh only likes, content or photo instead of rebinding the whole row.
 */
package com.capgemini.edge.capgeminiengagement.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioComment
import unnamed.PortfolioCommentViewHolder

class PortfolioCommentAdapter() : ListAdapter<PortfolioComment, PortfolioCommentViewHolder>(DIFF_CALLBACK) {
    /**
     * Mirrors the last list passed to submitList so addComment can prepend to it.
     */
    private var comments : MutableList<PortfolioComment> = arrayListOf()

    /**
     * The new comment goes to position 0 as given and is not flattened, so its replies are not
     * expanded and its own isReply flag picks the layout.
     */
    fun addComment(commentRequest: PortfolioComment) {
        // Submits a new list with the comment on top; the list the differ holds is never changed.
        comments = (listOf(commentRequest) + comments).toMutableList()
        submitList(comments)
    }

    override fun onBindViewHolder(holder: PortfolioCommentViewHolder, position: Int) {
        val comment = getItem(position)
        holder.bind(comment)
    }

    override fun onBindViewHolder(holder: PortfolioCommentViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind, which the base class routes to the
            // two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val comment = getItem(position)
            // Only the first payload is read, and only the first matching branch runs, in the
            // order likes, content, photo; e.g. a set of LIKES and PHOTO refreshes the bottom bar
            // only.
            val payload = payloads.firstOrNull() as Set<CommentPayload>
            if (payload.contains(CommentPayload.LIKES)) {
                holder.setupBottomBar(comment)
            } else if (payload.contains(CommentPayload.CONTENT)) {
                holder.setContent(comment.content)
            } else if (payload.contains(CommentPayload.PHOTO)) {
                val fileId = comment.gallery.firstOrNull()?.id
                holder.loadAttachedImage(fileId)
            }
        }
    }

    /**
     * The position parameter receives the view type from getItemViewType: HEADER (0) gets the
     * top-level comment layout and any other value gets the answer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): PortfolioCommentViewHolder {
        when (position) {
            ViewType.HEADER.value -> {
                val holder: PortfolioCommentViewHolder?
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_portfolio_comment, parent, false)
                holder = PortfolioCommentViewHolder(view)
                return holder
            }

            else -> {
                val holder: PortfolioCommentViewHolder?
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_portfolio_comment_answer, parent, false)
                holder = PortfolioCommentViewHolder(view)
                return holder
            }
        }

    }

    fun submitComments(data: List<PortfolioComment>) {
        val linearComments = arrayListOf<PortfolioComment>()
        data.forEach { comment ->
            linearComments += comment
            // sortedWith returns a new list holding the same reply objects, so the flags below are
            // set on the objects passed in.
            val sortedReplies = comment.replies.sortedWith(CommentDateComparator())
            sortedReplies.forEach {
                it.isReply = true
                it.parentId = comment.id
            }
            linearComments += sortedReplies
        }
        // Storing the flattened list means a later addComment builds on top of it.
        comments = linearComments
        submitList(linearComments)
    }

    override fun getItemViewType(position: Int): Int {
        val commentItem = getItem(position)
        // Replies flagged by submitComments become ITEM; any item without the flag becomes HEADER.
        return if (commentItem.isReply) ViewType.ITEM.value else ViewType.HEADER.value
    }

    companion object {

        enum class CommentPayload(name : String) {
            LIKES("likes"),
            PHOTO("photo"),
            CONTENT("content")
        }

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PortfolioComment>() {
            // Identity includes content and the attachment, gallery and reply counts as well as
            // the like flag, so a change to any of them makes DiffUtil treat the row as removed
            // and inserted instead of changed.
            override fun areItemsTheSame(commentOld: PortfolioComment, commentNew: PortfolioComment): Boolean = (
                    commentOld.id == commentNew.id)
                    && commentOld.content == commentNew.content
                    && commentOld.attachments.size == commentNew.attachments.size
                    && commentOld.gallery.size == commentNew.gallery.size
                    && commentOld.userLiked == commentNew.userLiked
                    && commentOld.replies.size == commentNew.replies.size

            // Only reached for pairs the callback above already matched, so a difference here in
            // practice comes from likes.
            override fun areContentsTheSame(oldItem: PortfolioComment, newItem: PortfolioComment): Boolean = (
                    oldItem.id == newItem.id
                    && oldItem.content == newItem.content
                    && oldItem.userLiked == newItem.userLiked
                    && oldItem.likes == newItem.likes
                    && oldItem.replies.size == newItem.replies.size)

            // Collects every changed aspect into one set; the photo check compares only the first
            // gallery entries of the two items.
            override fun getChangePayload(oldItem: PortfolioComment, newItem: PortfolioComment): Any? {
                val ret = mutableSetOf<CommentPayload>()
                if (oldItem.likes != newItem.likes) {
                    ret.add(CommentPayload.LIKES)
                }
                if (oldItem.content != newItem.content) {
                    ret.add(CommentPayload.CONTENT)
                }
                val oldImage = oldItem.gallery.firstOrNull()
                val newImage = newItem.gallery.firstOrNull()
                if (oldImage != newImage) {
                    ret.add(CommentPayload.PHOTO)
                }
                return ret
            }
        }
    }
}
