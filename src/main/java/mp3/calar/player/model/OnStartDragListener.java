package mp3.calar.player.model;

import androidx.recyclerview.widget.RecyclerView;

// Drag handle dinleme
public interface OnStartDragListener {

    /**
     * Drag başlatır
     *Start dragging
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
