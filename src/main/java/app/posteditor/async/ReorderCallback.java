package app.posteditor.async;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import app.storage.dao.StringFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class ReorderCallback extends androidx.recyclerview.widget.o_2.g_2 {
    public LayerAdapter editor;

    public ReorderCallback(LayerAdapter layerAdapter, Context context, int i, int i2) {
        super(i, i2);
        this.editor = layerAdapter;
    }

    @Override
    public void i(RecyclerView.b0_2 viewHolder, int i) {
        if (i == 0) {
            this.editor.listener.onSelectionCleared();
        }
    }

    @Override
    public void j(RecyclerView.b0_2 viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }

    @Override
    public boolean h(RecyclerView recyclerView, RecyclerView.b0_2 viewHolder, RecyclerView.b0_2 target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        LayerAdapter layerAdapter = this.editor;
        int fromPosition = viewHolder.e();
        int toPosition = target.e();
        Objects.requireNonNull(layerAdapter);
        System.out.println((Object) StringFormatter.formatString(new Object[]{Integer.valueOf(fromPosition), Integer.valueOf(toPosition)}, 2, "swap items %d %d", "format(this, *args)"));
        if (fromPosition < toPosition) {
            if (fromPosition <= toPosition) {
                int index = fromPosition;
                while (true) {
                    PrintStream printStream = System.out;
                    printStream.print(layerAdapter.layers.get(index).layerId + " ");
                    if (index == toPosition) {
                        break;
                    }
                    index++;
                }
            }
            System.out.println();
            int i = toPosition - 1;
            if (fromPosition <= i) {
                int index2 = fromPosition;
                while (true) {
                    ArrayList<LayerState> arrayList = layerAdapter.layers;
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
                    printStream2.print(layerAdapter.layers.get(index3).layerId + " ");
                    if (index3 == toPosition) {
                        break;
                    }
                    index3++;
                }
            }
        } else {
            if (toPosition <= fromPosition) {
                int index4 = fromPosition;
                while (true) {
                    PrintStream printStream3 = System.out;
                    printStream3.print(layerAdapter.layers.get(index4).layerId + " ");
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
                    ArrayList<LayerState> arrayList2 = layerAdapter.layers;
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
                    printStream4.print(layerAdapter.layers.get(index6).layerId + " ");
                    if (index6 == toPosition) {
                        break;
                    }
                    index6--;
                }
            }
        }
        System.out.println();
        layerAdapter.a.c(fromPosition, toPosition);
        int size = layerAdapter.layers.size() - 1;
        layerAdapter.listener.onLayerMoved(size - fromPosition, size - toPosition);
        return true;
    }
}
