package blur;

import android.view.View;

import io.mivalin.android.tordetra.R;

/** Ends the fade-out of the "saving" indicator: 0 the loader, 1 the text. */
public final class BlurEndAction implements Runnable {
    public final BackgroundBlurFragment fragment;
    public final int id;

    public BlurEndAction(BackgroundBlurFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void run() {
        View view = fragment.findCachedView(id == 0 ? R.id.iv_loader : R.id.tv_saving_image);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
