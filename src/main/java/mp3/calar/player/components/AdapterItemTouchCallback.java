/*
 * Lets a RecyclerView row be dragged only up or down while an ItemTouchHelperAdapter reorders its
 * data. The helper asks getMovementFlags which directions are allowed and calls onMove each time
 * the dragged row passes another. It wraps the gesture in onSelectedChanged and clearView, so the
 * row's view holder can show a selected look and then drop it.
 */
package mp3.calar.player.components;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import mp3.calar.player.model.ItemTouchHelperAdapter;
import mp3.calar.player.model.ItemTouchHelperViewHolder;

/**
 * Lets a row be dragged up or down; the adapter applies each move. Long press does not start a
 * drag, the row's handle does.
 */
public class AdapterItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Receives every move; this callback keeps no list of its own.
     */
    private final ItemTouchHelperAdapter adapter;

    public AdapterItemTouchCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags UP|DOWN and swipe flags 0, so a row can only move vertically.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // The adapter's answer tells the helper whether the move happened; when it returns true
        // the drag continues from the new position.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a non-idle state marks the holder as selected; the end of a gesture is handled in
        // clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder)
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Super runs first to reset the row's drag translation, then the holder clears its
        // selected look.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder)
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
    }
}
