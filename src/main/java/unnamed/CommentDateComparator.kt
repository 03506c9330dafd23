package unnamed

import com.capgemini.edge.capgeminiengagement.api.Comment

import java.util.Comparator

/**
 * Passes arguments in swapped order, so later createdAt values sort first, and a non-Comment
 * argument fails the cast.
 */
class CommentDateComparator<T> : Comparator<T?> {
    override fun compare(comment1: T?, comment2: T?): Int {
        return ComparisonUtils.compareValues((comment2 as Comment).createdAt, (comment1 as Comment).createdAt)
    }
}
