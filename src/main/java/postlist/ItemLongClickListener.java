package postlist;

import android.view.View;

import app.postmodel.TemplateModel2;
import app.ui.templatelist.GridItemActionListener;
import app.ui.templatelist.PostListGridAdapter;

/**
 * Long press on a grid cell asks for its enlarged preview: a post cell (PostListAdapter) hands its
 * preview image path and name to the GridEventListener; a template cell (PostListGridAdapter) hands
 * its template to the GridItemActionListener.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final Object adapter;
    public final int position;

    public ItemLongClickListener(PostListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public ItemLongClickListener(PostListGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter instanceof PostListAdapter) {
            PostListAdapter postAdapter = (PostListAdapter) adapter;
            GridEventListener listener = postAdapter.listener.get();
            if (listener != null) {
                PostListGridViewItemModel item = postAdapter.items.get(position);
                listener.onItemDetailsRequested(position, item.preview, item.name);
            }
        } else {
            PostListGridAdapter templateAdapter = (PostListGridAdapter) adapter;
            GridItemActionListener listener = templateAdapter.listener.get();
            if (listener != null) {
                listener.onItemDeleted((TemplateModel2) templateAdapter.items.get(position));
            }
        }
        return true;
    }
}
