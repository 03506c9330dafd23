/*
 * Creates Comment objects to send, counts comments together with their replies, and turns JSON
 * into a Comment owned by the current user. Every text passes through escapeJava, so quotes,
 * backslashes, line breaks and non-ASCII characters are stored as Java escape sequences. The
 * author id comes from the UserInfo singleton's current user.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.Comment
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import org.apache.commons.text.StringEscapeUtils.escapeJava

public class CommentHelper {

    companion object CommentFactory {
        /**
         * Adds one for each top-level comment plus the size of its direct answer list. For
         * example, two comments with 3 and null answers give 2 + 3 + 0 = 5. Answers nested inside
         * answers are not counted, and a null list gives 0.
         */
        fun countCommentsWithAnswers(comments: List<Comment>?): Int {
            if(comments == null) {
                return 0
            }

            var count = 0
            for (item in comments) {
                count += 1
                count += (item.commentAnswerList?.size ?: 0)
            }

            return count
        }

        /**
         * A draft carries only the escaped text and the file id, with no content id or author.
         */
        fun createDraftComment(commentText: String, idFile: String?): Comment {
            val comment = Comment()
            comment.commentText = escapeJava(commentText)
            comment.idFile = idFile

            return comment
        }

        fun createComment(idContent: String, commentText: String, idContentCommentParent: String, idFile: String?): Comment {
            val comment = Comment()
            comment.idContent = idContent
            comment.idUser = UserInfo.getInstance().user.idUser
            comment.commentText = escapeJava(commentText)
            comment.idContentCommentParent = idContentCommentParent
            comment.idFile = idFile

            return comment
        }

        /**
         * Starts with an empty, mutable answer list, so replies can be appended to it later.
         */
        fun createCommentWithAnswerList(idContent: String, commentText: String, idFile: String?): Comment {
            val comment = Comment()
            comment.idContent = idContent
            comment.idUser = UserInfo.getInstance().user.idUser
            comment.commentText = escapeJava(commentText)
            comment.commentAnswerList = ArrayList<Comment>()
            comment.idFile = idFile

            return comment
        }

        /**
         * Null input returns null without parsing. A parsed comment is given the current user as
         * author and marked as deletable, so it is taken to be the user's own.
         */
        fun parseComment(json: String?): Comment? {
            json ?: return null

            val comment = APIEntityAdapterFactory.getItemFromJsonObject<Comment>(json, Comment::class.java)

            comment?.let {
                comment.user = UserInfo.getInstance().user
                comment.canBeDeleted = true
            }

            return comment
        }
    }
}
