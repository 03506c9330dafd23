package com.capgemini.edge.capgeminiengagement.adapters

import com.capgemini.edge.capgeminiengagement.api.PortfolioComment

// Orders comments by date, oldest first
class CommentDateComparator : Comparator<PortfolioComment> {
    /**
     * compareValues puts a null date before any non-null date.
     */
    override fun compare(a: PortfolioComment, b: PortfolioComment) = compareValues(a.date, b.date)
}
