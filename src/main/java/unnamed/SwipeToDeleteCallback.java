/*
 * Lets a recipient row be swiped away to the left or right. The RecipientsAdapter is then asked to
 * delete the row at the swiped position. Dragging to reorder is turned off.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A recipient row swiped left or right is deleted from the recipients.
 */
public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private final RecipientsAdapter adapter;

    public SwipeToDeleteCallback(RecipientsAdapter adapter) {
        // Zero drag directions disable moves, which is why onMove just returns false.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.deleteItem(viewHolder.getAdapterPosition());
    }
}
