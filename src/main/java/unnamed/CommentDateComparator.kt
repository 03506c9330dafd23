package unnamed

import com.capgemini.edge.capgeminiengagement.api.Comment
import com.capgemini.edge.capgeminiengagement.api.PortfolioComment

import java.util.Comparator

/**
 * Passes arguments in swapped order, so later createdAt values sort first, and a non-Comment
 * argument fails the cast. Portfolio comments are compared by their date the same way.
 */
class CommentDateComparator<T> : Comparator<T?> {
    override fun compare(comment1: T?, comment2: T?): Int {
        if (comment1 is PortfolioComment && comment2 is PortfolioComment) {
            // Arguments are swapped to give descending date order; a null date sorts as smallest, so
            // those comments go last.
            return compareValues((comment2 as PortfolioComment).date, (comment1 as PortfolioComment).date)
        }
        return compareValues((comment2 as Comment).createdAt, (comment1 as Comment).createdAt)
    }
}
