package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;

/**
 * Even vertical gap between the cards of a list: every row gets the gap below it, and the first
 * row also above it.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spacing = view.getResources().getDimensionPixelSize(R.dimen.list_item_spacing);
        // Only position 0 gets space on top; between rows there is just the single bottom gap, so
        // none is doubled.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
