/*
 * A ListView that measures itself tall enough to lay out every row at once, instead of limiting
 * its height to the space offered.
 */
package com.capgemini.edge.capgeminiengagement.views.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewCustom extends ListView {

    public ListViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCustom(Context context) {
        super(context);
    }

    public ListViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The size is Integer.MAX_VALUE >> 2 because MeasureSpec keeps the mode in the top two bits,
     * so the size has to fit in the remaining 30 bits.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with the largest possible height so that all rows are shown
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
