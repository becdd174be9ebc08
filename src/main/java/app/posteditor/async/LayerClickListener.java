/*
 * Click handler that clears the selection of a LayerList's adapter. Both switch branches do the
 * same thing, so the type value does not change the result.
 */
package app.posteditor.async;

import android.view.View;

import io.mivalin.android.tordetra.ui.posteditor.LayerList;

public final class LayerClickListener implements View.OnClickListener {
    public final int type;
    public final LayerList layerList;

    @Override
    public final void onClick(View view) {
        switch(this.type) {
            case 0: {
                LayerAdapter adapter = this.layerList.layerAdapter;
                // The adapter may not exist yet, and in that case the click does nothing.
                if (adapter != null) {
                    adapter.clearSelection();
                }
                return;
            }
            default: {
                LayerAdapter adapter = this.layerList.layerAdapter;
                if (adapter != null) {
                    adapter.clearSelection();
                }
                return;
            }
        }
    }

    public LayerClickListener(LayerList layerList, int type) {
        this.type = type;
        this.layerList = layerList;
    }
}
