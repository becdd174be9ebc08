/*
 * Callbacks for selecting a layer, clearing the selection, moving a layer and changes to the
 * layers.
 */
package app.posteditor.async;

public interface LayerEventListener {
    void onLayerSelected(int position);

    void onSelectionCleared();

    void onLayerMoved(int fromPosition, int toPosition);

    void onLayersChanged();
}
