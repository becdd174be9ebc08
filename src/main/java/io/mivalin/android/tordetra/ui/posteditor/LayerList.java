/*
 * Constraint layout that inflates a layer list and wires up its RecyclerView. The constructor
 * builds the view cache, inflates the layout, sets click handling and a touch listener that clears
 * the adapter's selection when a tap lands on empty space. setupLayers must be called afterwards
 * to attach a linear layout manager, a LayerAdapter over an empty list and an ItemTouchHelper
 * driven by a ReorderCallback. Child lookups all go through getCachedView, so the cache must exist
 * before any lookup, which is why the constructor creates it before inflating.
 */
package io.mivalin.android.tordetra.ui.posteditor;

import postlist.MapFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.posteditor.async.ReorderCallback;
import app.posteditor.async.LayerAdapter;
import app.posteditor.async.LayerClickListener;
import app.posteditor.async.LayerEventListener;

import io.mivalin.android.tordetra.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.postmodel.Layer;

public final class LayerList extends ConstraintLayout {

    /**
     * Views found by id, filled lazily by getCachedView; it must be assigned before the first
     * lookup or that lookup fails.
     */
    public Map<Integer, View> viewCache;
    public static final int defaultIndex = 0;
    /**
     * Null until setupLayers runs, so the empty-space tap handler does nothing before then.
     */
    public LayerAdapter layerAdapter;

    public final void setupLayers(LayerEventListener layerEventListener){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        ((RecyclerView) getCachedView(R.id.rv_layer)).setLayoutManager(linearLayoutManager);
        ArrayList<Layer> mutableListOf = new ArrayList<Layer>();
        // The adapter starts from an empty list, so no layers show until the adapter is given
        // some.
        layerAdapter = new LayerAdapter(
                mutableListOf, layerEventListener);
        ((RecyclerView) getCachedView(R.id.rv_layer)).setAdapter(layerAdapter);
        ((RecyclerView) getCachedView(R.id.rv_layer)).setClipToOutline(false);
        RecyclerView.ItemAnimator itemAnimator =
                ((RecyclerView) getCachedView(R.id.rv_layer)).getItemAnimator();
        if (itemAnimator != null) {
            // A zero change duration makes item updates redraw at once instead of cross-fading.
            itemAnimator.setChangeDuration(0L);
        }

        ((RecyclerView) getCachedView(R.id.rv_layer)).setOnClickListener(new LayerClickListener(
                this, 0
        ));

        LayerAdapter layerAdapter = this.layerAdapter;

        Context context = getContext();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                new ReorderCallback(layerAdapter, context, 3, 12));
        LayerAdapter layerAdapter2 = this.layerAdapter;
        if (layerAdapter2 != null) {
            // The adapter keeps a reference to the same helper that is attached to the
            // RecyclerView below, so both work on one instance.
            layerAdapter2.itemTouchHelper = itemTouchHelper;
        }
        itemTouchHelper.attachToRecyclerView(((RecyclerView) getCachedView(R.id.rv_layer)));
    }

    public final LayerAdapter getLayerAdapter() {
        return this.layerAdapter;
    }

    public final void setLayerAdapter(LayerAdapter layerAdapter) {
        this.layerAdapter = layerAdapter;
    }

    public LayerList(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewCache = MapFactory.newLinkedMap(context, "context");

        LayoutInflater.from(context).inflate(R.layout.layout_layer_list, this, true);

        // The root view and the RecyclerView each get their own LayerClickListener, told apart by
        // the second argument (1 here, 0 in setupLayers).
        setOnClickListener(new LayerClickListener(this, 1));

        ((RecyclerView) getCachedView(R.id.rv_layer)).addOnItemTouchListener(
                new RecyclerView.OnItemTouchListener() {
                    @Override
                    public void onTouchEvent(RecyclerView rv, MotionEvent event) {
                    }

                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                        // Only ACTION_UP (value 1) is examined; downs and moves pass through, so
                        // scrolling and item touches work as usual.
                        if (event.getAction() != 1) {
                            return false;
                        }
                        // a tap on empty space clears the selection
                        else if (rv.findChildViewUnder(event.getX(), event.getY()) == null) {
                            LayerAdapter layerAdapter = LayerList.this.getLayerAdapter();
                            if (layerAdapter != null) {
                                layerAdapter.clearSelection();
                            }
                            // Returning true claims the up for this listener, whose onTouchEvent
                            // is empty, so the RecyclerView does not handle that release itself.
                            return true;
                        }
                        else {
                            return false;
                        }
                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                    }
                }
        );
    }

    /**
     * Checks the map first and falls back to findViewById, storing only non-null results; the
     * first call for rv_layer searches the hierarchy and later calls return the stored view, while
     * an id that is not found is searched again on every call.
     */
    public View getCachedView(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }
}
