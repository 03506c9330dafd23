package unnamed

import com.capgemini.edge.capgeminiengagement.api.PortfolioComment

class CommentDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Arguments are swapped to give descending date order; a null date sorts as smallest, so
        // those comments go last.
        return compareValues((o2 as PortfolioComment).date, (o1 as PortfolioComment).date)
    }

}
