/*
 * A RecyclerView that gives each child a grid position for a GridLayoutAnimationController, so
 * layout animations can run by row and column. This happens when an adapter is set and the layout
 * manager is a GridLayoutManager. In that case each child's animation parameters are created if
 * missing and filled with its row and column. In any other case the default RecyclerView handling
 * is used.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class GridRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet,
    ) : super(
        context,
        attrs,
    )

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int,
    ) : super(context, attrs, defStyle)

    override fun attachLayoutAnimationParameters(
        child: View,
        params: ViewGroup.LayoutParams,
        index: Int,
        count: Int,
    ) {
        val layoutManager = layoutManager
        if (adapter != null && layoutManager is GridLayoutManager) {
            var animationParams =
                params.layoutAnimationParameters as? GridLayoutAnimationController.AnimationParameters
            if (animationParams == null) {
                animationParams = GridLayoutAnimationController.AnimationParameters()
                params.layoutAnimationParameters = animationParams
            }
            animationParams.count = count
            animationParams.index = index
            animationParams.columnsCount = layoutManager.spanCount
            // Integer division, so a partly filled last row is not counted in rowsCount.
            val numOfRows = count / layoutManager.spanCount
            animationParams.rowsCount = numOfRows
            // Positions are counted back from the last child, so the last child sits in the
            // bottom-right cell. Example: count 6 and spanCount 3 give rowsCount 2. Index 0 has
            // indexFromEnd 5, so column 2 - 5 % 3 = 0 and row 1 - 5 / 3 = 0. Index 5 lands at
            // column 2, row 1.
            val indexFromEnd = count - 1 - index
            animationParams.column =
                animationParams.columnsCount - 1 - indexFromEnd % animationParams.columnsCount
            animationParams.row = animationParams.rowsCount - 1 - indexFromEnd / animationParams.columnsCount
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }
}
