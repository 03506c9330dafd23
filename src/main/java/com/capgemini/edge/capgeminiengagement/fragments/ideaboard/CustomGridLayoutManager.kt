package com.capgemini.edge.capgeminiengagement.fragments.ideaboard

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid that does not scroll by itself, for grids laid inside a scrolling screen.
 */
class CustomGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    /**
     * Vertical drags go to the enclosing scroller and not to the grid.
     */
    override fun canScrollVertically(): Boolean = false
}
