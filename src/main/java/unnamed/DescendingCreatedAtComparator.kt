package unnamed

import com.capgemini.edge.capgeminiengagement.api.Comment
import java.util.Comparator

/**
 * Allows to compare two comment instances (API Entities)
 */
internal class DescendingCreatedAtComparator : Comparator<Comment> {

    /**
     * Compares two comments by their creation date, newest first.
     */
    override fun compare(comment1: Comment, comment2: Comment): Int {
        // The arguments are swapped to give newest first, so comments without a date come last.
        return compareValues(comment2.createdAt, comment1.createdAt)
    }

}
