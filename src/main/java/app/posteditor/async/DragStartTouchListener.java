package app.posteditor.async;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DragStartTouchListener implements View.OnTouchListener {
    public final LayerAdapter.LayerViewHolder viewHolder;
    public final LayerAdapter.LayerViewHolder dragHolder;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null && event.getActionMasked() == 0) {
            // Without drag flags in the movement flags the item may not be dragged.
            boolean isViewDraggable = (this.viewHolder.itemTouchHelper.m.d(this.viewHolder.itemTouchHelper.r, this.dragHolder) & 16711680) != 0;
            String message;
            if (!isViewDraggable) {
                message = "Start drag has been called but dragging is not enabled";
                Log.e("ItemTouchHelper", message);
            } else {
                RecyclerView parent = this.viewHolder.itemTouchHelper.r;
                boolean hasValidParent = this.dragHolder.itemView.getParent() == parent;
                if (hasValidParent) {

                        if (this.viewHolder.itemTouchHelper.t_3 != null) {
                            this.viewHolder.itemTouchHelper.t_3.recycle();
                        }

                        this.viewHolder.itemTouchHelper.t_3 = VelocityTracker.obtain();
                        this.viewHolder.itemTouchHelper.i = 0.0F;
                        this.viewHolder.itemTouchHelper.h = 0.0F;
                    this.viewHolder.itemTouchHelper.r(this.dragHolder, 2);
                } else {
                    message = "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.";
                    Log.e("ItemTouchHelper", message);
                }
            }
        }
        return false;
    }

    public DragStartTouchListener(LayerAdapter.LayerViewHolder viewHolder, LayerAdapter.LayerViewHolder dragHolder) {
        this.viewHolder = viewHolder;
        this.dragHolder = dragHolder;
    }
}
