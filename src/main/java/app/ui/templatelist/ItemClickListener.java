/*
 * Click handler shared by template and sticker grid cells. The constructor that was used picks the
 * branch, and the tapped item goes to the owner's weakly held listener.
 */
package app.ui.templatelist;

import android.util.Log;
import android.view.View;

import app.postmodel.StickerModel;
import app.postmodel.TemplateModel2;

import stickerlist.StickerListFragment;
import stickerlist.StickerSelectionListener;

public final class ItemClickListener implements View.OnClickListener {
  // 0: 템플릿 그리드 아이템, 1: 스티커 그리드 아이템
  public final int type;

  public final Object owner;

  public final int position;

  public ItemClickListener(StickerListFragment stickerListFragment, int position) {
    type = 1;
    owner = stickerListFragment;
    this.position = position;
  }

  public ItemClickListener(PostListGridAdapter postListGridAdapter, int position) {
    type = 0;
    owner = postListGridAdapter;
    this.position = position;
  }

  @Override public final void onClick(View view) {
    switch (type) {
      case 0:
        {
          PostListGridAdapter adapter = (PostListGridAdapter) owner;
          // The position was captured when the cell was bound, and the item is read from the
          // adapter's list at click time; if the list changed in between, whatever now sits at
          // that index is selected.
          int position = this.position;
          GridItemActionListener listener = adapter.listener.get();
          // A cleared weak reference means the listener is gone, and the tap is dropped.
          if (listener != null) {
            Object item = adapter.items.get(position);
            listener.onItemSelected((TemplateModel2) item);
          }
          return;
        }
      default:
        {
          StickerListFragment stickerListFragment = (StickerListFragment) owner;
          int position = this.position;
          int defaultIndex = StickerListFragment.DEFAULT_INDEX;
          Log.i("STICKER_SELECTED", "STICKER_LIST_GRID_VIEW");
          StickerSelectionListener listener = stickerListFragment.listener.get();
          if (listener != null) {
            Object sticker = stickerListFragment.items.get(position);
            listener.onStickerSelected((StickerModel) sticker);
          }
          return;
        }
    }
  }
}
