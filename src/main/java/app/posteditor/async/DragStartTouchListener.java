/*
 * Starts a RecyclerView drag as soon as a finger goes down on the view, using one holder's
 * ItemTouchHelper to drag another holder.
 */
package app.posteditor.async;

import android.view.MotionEvent;
import android.view.View;

public final class DragStartTouchListener implements View.OnTouchListener {
    public final LayerAdapter.LayerViewHolder viewHolder;
    public final LayerAdapter.LayerViewHolder dragHolder;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN, and a null event is ignored.
        if (event != null && event.getActionMasked() == 0) {
            this.viewHolder.itemTouchHelper.startDrag(this.dragHolder);
        }
        // Returning false leaves the touch unconsumed, so the view's other handlers still get it.
        return false;
    }

    public DragStartTouchListener(LayerAdapter.LayerViewHolder viewHolder, LayerAdapter.LayerViewHolder dragHolder) {
        this.viewHolder = viewHolder;
        this.dragHolder = dragHolder;
    }
}
