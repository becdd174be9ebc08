/*
 * Packages one deferred edit on a layer of the owner fragment as a Runnable, so the edit can be
 * posted and run later; the kind passed at construction picks which edit run performs.
 */
package app.posteditor.async;

import app.frame.layer.SelectorLayout;

public final class ActionRunnable implements Runnable {
    public ActionRunnable(PostEditorFragment owner, SelectorLayout item, int kind)
    {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run()
    {
        // Kind 0 selects the layer; any other kind clears the selection and removes it.
        switch (kind) {
            case 0: {
                var fragment = this.owner;
                var it = item;
                var defaultIndex = PostEditorFragment.DEFAULT_INDEX;

                fragment.selectLayer(it);

                break;
            }
            default: {
                var fragment = this.owner;
                var it = item;
                var defaultIndex = PostEditorFragment.DEFAULT_INDEX;

                // Clearing comes first, so the removal always runs after the selection has been
                // reset.
                fragment.clearSelection(false);
                fragment.removeLayer(it);
            }
        }
    }

    public final int kind;

    public final PostEditorFragment owner;

    public final SelectorLayout item;
}
