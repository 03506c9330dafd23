/*
 * Splits a fixed spacing between neighbouring cells so every column gets the same total inset,
 * with a gap above the first row and below every cell.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing around the cells of a grid with the given number of columns.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int columns;
    private final int spacing;

    public GridSpacingDecoration(int columns, int spacing) {
        this.columns = columns;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;
        // Example with 3 columns and spacing 30: lefts are 30, 20, 10 and rights 10, 20, 30, so
        // each inner gap is 30 and each cell loses 40.
        outRect.left = spacing - column * spacing / columns;
        outRect.right = (column + 1) * spacing / columns;
        if (position < columns) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
