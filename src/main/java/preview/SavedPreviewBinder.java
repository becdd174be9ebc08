package preview;

import android.graphics.Bitmap;
import android.view.View;

import blur.BackgroundBlurFragment;
import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.modals.SavedImagePreview;

/** Puts the saved picture into the blur fragment's preview and fades it in. */
public final class SavedPreviewBinder implements Runnable {
    public final BackgroundBlurFragment fragment;
    public final Bitmap bitmap;

    public SavedPreviewBinder(BackgroundBlurFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        SavedImagePreview preview = (SavedImagePreview) fragment.findCachedView(R.id.iv_image_saved_preview);
        if (preview == null) {
            return;
        }
        preview.setImageBitmap(bitmap);
        preview.setAlpha(0f);
        preview.setVisibility(View.VISIBLE);
        preview.animate().alpha(1f).setDuration(300);
    }
}
