/*
 * Orders comments by ascending createdAt. compareValues places a null createdAt before any
 * non-null one.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.Comment
import java.util.Comparator

class CreatedAtComparator : Comparator<Comment> {
    override fun compare(first: Comment, second: Comment): Int {
        return compareValues(first.createdAt, second.createdAt)
    }
}
