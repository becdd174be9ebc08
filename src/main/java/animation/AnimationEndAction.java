package animation;

import android.view.View;

/** Ends a fade-out: the faded view leaves the layout. id tells which menu started it. */
public final class AnimationEndAction implements Runnable {
    public final View view;
    public final int id;

    public AnimationEndAction(View view, int id) {
        this.view = view;
        this.id = id;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
