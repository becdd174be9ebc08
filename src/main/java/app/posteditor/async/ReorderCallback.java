/*
 * ItemTouchHelper callback that lets the user drag layer rows to reorder them. Each move step
 * shifts the LayerAdapter's layer list, tells the RecyclerView about the move and reports it to
 * the adapter's listener with mirrored indices. Swipes change nothing, and the end of a drag
 * clears the selection through the listener.
 */
package app.posteditor.async;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import app.postmodel.Layer;

import app.storage.dao.StringFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class ReorderCallback extends ItemTouchHelper.SimpleCallback {
    public LayerAdapter editor;

    /**
     * i and i2 are the drag and swipe direction flags passed on to SimpleCallback.
     */
    public ReorderCallback(LayerAdapter layerAdapter, Context context, int i, int i2) {
        super(i, i2);
        this.editor = layerAdapter;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
        // State 0 is ItemTouchHelper.ACTION_STATE_IDLE, reached when a drag or swipe ends.
        if (i == 0) {
            this.editor.listener.onSelectionCleared();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Swipes are accepted but ignored; the rows stay in place.
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        LayerAdapter layerAdapter = this.editor;
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        Objects.requireNonNull(layerAdapter);
        // Debug trace of the move; the print loops below show the order values of the affected
        // range before and after the shift.
        System.out.println((Object) StringFormatter.formatString(new Object[]{Integer.valueOf(fromPosition), Integer.valueOf(toPosition)}, 2, "swap items %d %d", "format(this, *args)"));
        // Moving down: neighbour swaps walk the item from fromPosition to toPosition and shift the
        // items in between up by one. E.g. from 1 to 3 on [A,B,C,D], the swaps (1,2) then (2,3)
        // give [A,C,D,B].
        if (fromPosition < toPosition) {
            if (fromPosition <= toPosition) {
                int index = fromPosition;
                while (true) {
                    PrintStream printStream = System.out;
                    printStream.print(layerAdapter.layers.get(index).order + " ");
                    if (index == toPosition) {
                        break;
                    }
                    index++;
                }
            }
            System.out.println();
            // The swaps run for indices fromPosition through toPosition-1, each one with the next
            // slot.
            int i = toPosition - 1;
            if (fromPosition <= i) {
                int index2 = fromPosition;
                while (true) {
                    ArrayList<Layer> arrayList = layerAdapter.layers;
                    int i2 = index2 + 1;
                    Collections.swap(arrayList, index2, i2);
                    if (index2 == i) {
                        break;
                    }
                    index2 = i2;
                }
            }
            if (fromPosition <= toPosition) {
                int index3 = fromPosition;
                while (true) {
                    PrintStream printStream2 = System.out;
                    printStream2.print(layerAdapter.layers.get(index3).order + " ");
                    if (index3 == toPosition) {
                        break;
                    }
                    index3++;
                }
            }
        } else {
            // Moving up mirrors this: swaps walk down from fromPosition to toPosition+1, each one
            // with the previous slot. E.g. from 3 to 1 on [A,B,C,D], the swaps (3,2) then (2,1)
            // give [A,D,B,C].
            if (toPosition <= fromPosition) {
                int index4 = fromPosition;
                while (true) {
                    PrintStream printStream3 = System.out;
                    printStream3.print(layerAdapter.layers.get(index4).order + " ");
                    if (index4 == toPosition) {
                        break;
                    }
                    index4--;
                }
            }
            System.out.println();
            int i3 = toPosition + 1;
            if (i3 <= fromPosition) {
                int index5 = fromPosition;
                while (true) {
                    ArrayList<Layer> arrayList2 = layerAdapter.layers;
                    int i4 = index5 - 1;
                    Collections.swap(arrayList2, index5, i4);
                    if (index5 == i3) {
                        break;
                    }
                    index5 = i4;
                }
            }
            if (toPosition <= fromPosition) {
                int index6 = fromPosition;
                while (true) {
                    PrintStream printStream4 = System.out;
                    printStream4.print(layerAdapter.layers.get(index6).order + " ");
                    if (index6 == toPosition) {
                        break;
                    }
                    index6--;
                }
            }
        }
        System.out.println();
        // The adapter is told only after the list is shifted, so the RecyclerView moves the row to
        // match the data.
        layerAdapter.notifyItemMoved(fromPosition, toPosition);
        // Positions are mirrored as size-1-position before reporting, so row 0 maps to the last
        // layer index; e.g. with 5 layers, a move from 1 to 3 is reported as 3 to 1.
        int size = layerAdapter.layers.size() - 1;
        layerAdapter.listener.onLayerMoved(size - fromPosition, size - toPosition);
        // Returning true tells ItemTouchHelper the move was done, so it keeps sending move steps
        // while the drag goes on.
        return true;
    }
}
