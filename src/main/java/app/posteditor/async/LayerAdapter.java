/*
 * Feeds a shared list of layers into a RecyclerView. Each row shows the layer's name and an icon
 * chosen by its type, and is marked selected when its layer order equals selectedIndex. Pressing a
 * row's handle starts a drag. The itemTouchHelper field must be assigned before any rows are
 * created, since every view holder captures it. clearSelection resets the selection, rebinds all
 * rows and then informs the LayerEventListener.
 */
package app.posteditor.async;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import io.mivalin.android.tordetra.R;

import java.util.ArrayList;

import app.postmodel.Layer;
import postlist.ItemClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class LayerAdapter extends RecyclerView.Adapter {

    /**
     * Keeps the caller's list by reference, so later edits to it show up on the next bind.
     * selectedIndex starts at -1, meaning no layer is selected.
     */
    public LayerAdapter(ArrayList<Layer> layers, LayerEventListener listener) {
        super();
        this.layers = layers;
        this.listener = listener;
        this.selectedIndex = -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer, parent, false);
        ArrayList<Layer> layerList = this.layers;
        ItemTouchHelper touchHelper = this.itemTouchHelper;
        // Throws NullPointerException when itemTouchHelper has not been set yet.
        Intrinsics.checkNotNull(touchHelper);
        return new LayerViewHolder(itemView, layerList, this, touchHelper);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LayerViewHolder viewHolder = (LayerViewHolder)holder;
        Layer layer = this.layers.get(position);
        // Any type other than text or shape, a null type included, gets the image icon. The label
        // is set the same way in every branch.
        if (Intrinsics.areEqual(layer.type, "text")) {
            if (viewHolder.labelView != null) {
                viewHolder.labelView.setText(layer.layerName);
            }

            if (viewHolder.previewView != null) {
                viewHolder.previewView.setImageResource(io.mivalin.android.tordetra.R.drawable.ic_font_family);
            }
        } else if (Intrinsics.areEqual(layer.type, "shape")) {
            if (viewHolder.labelView != null) {
                viewHolder.labelView.setText(layer.layerName);
            }

            if (viewHolder.previewView != null) {
                viewHolder.previewView.setImageResource(io.mivalin.android.tordetra.R.drawable.ic_add_shape);
            }
        } else {
            if (viewHolder.labelView != null) {
                viewHolder.labelView.setText(layer.layerName);
            }

            if (viewHolder.previewView != null) {
                viewHolder.previewView.setImageResource(io.mivalin.android.tordetra.R.drawable.ic_image);
            }
        }

        if (viewHolder.previewView != null) {
            viewHolder.previewView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Compares with layer.order rather than the adapter position, so selectedIndex must hold
        // an order value; -1 matches no layer unless some order is -1.
        viewHolder.itemView.setSelected(viewHolder.adapter.selectedIndex == layer.order);
        viewHolder.itemView.setOnClickListener(new ItemClickListener(position, viewHolder, layer));
        if (viewHolder.dragHandle != null) {
            // Passing the holder twice makes the row drag itself through the helper it captured
            // when it was created.
            viewHolder.dragHandle.setOnTouchListener(new DragStartTouchListener(viewHolder, viewHolder));
        }

    }

    @Override
    public int getItemCount() {
        return this.layers.size();
    }

    public final void refreshItems() {
        // Marks every row as changed without any structural update, so all visible rows rebind and
        // pick up the new selection.
        notifyItemRangeChanged(0, this.getItemCount());
    }
    public int selectedIndex;
    public ArrayList<Layer> layers;
    public final LayerEventListener listener;
    public ItemTouchHelper itemTouchHelper;

    public final void clearSelection() {

        this.selectedIndex = -1;
        this.refreshItems();

        // The listener hears onLayersChanged only after the rows have been refreshed.
        this.listener.onLayersChanged();
    }

    public static final class LayerViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;

        public LayerViewHolder(View itemView, ArrayList<Layer> layerList, LayerAdapter adapter, ItemTouchHelper itemTouchHelper) {
            super(itemView);
            this.adapter = adapter;
            this.itemTouchHelper = itemTouchHelper;
            this.labelView = (TextView)itemView.findViewById(io.mivalin.android.tordetra.R.id.tv_layer_name);
            this.previewView = (ImageView)itemView.findViewById(io.mivalin.android.tordetra.R.id.iv_layer_preview);
            this.dragHandle = (ImageButton)itemView.findViewById(io.mivalin.android.tordetra.R.id.ib_drag_handler);
        }
        public final LayerAdapter adapter;
        public final ItemTouchHelper itemTouchHelper;
        public TextView labelView;
        public ImageView previewView;
        public ImageButton dragHandle;
    }
}
