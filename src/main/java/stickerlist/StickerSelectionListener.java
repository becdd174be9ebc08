package stickerlist;

import app.postmodel.StickerModel;

/** Receives the sticker picked in a sticker page. */
public interface StickerSelectionListener {
    void onStickerSelected(StickerModel sticker);
}
