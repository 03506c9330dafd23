package unnamed

import com.capgemini.edge.capgeminiengagement.api.Comment
import java.util.Comparator

/**
 * Allows to compare two comment instances (API Entities)
 */
internal class AscendingCreatedAtComparator : Comparator<Comment> {

    /**
     * Compares two comments by their creation date, oldest first.
     *
     * @param comment1 first comment instance
     * @param comment2 second comment instance
     * @return
     */
    override fun compare(comment1: Comment, comment2: Comment): Int {
        // compareValues treats a null date as the smallest value, so comments without a date come
        // first.
        return compareValues(comment1.createdAt, comment2.createdAt)
    }

}
