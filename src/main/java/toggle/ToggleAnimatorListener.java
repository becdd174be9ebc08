package toggle;

import android.animation.ValueAnimator;

import io.mivalin.android.tordetra.ui.posteditor.components.postmakerswitch.TordetraSwitch;

/** Moves the switch's knob with its animator: 0 switching on, 1 switching off. */
public final class ToggleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TordetraSwitch view;
    public final int id;

    public ToggleAnimatorListener(TordetraSwitch view, int id) {
        this.view = view;
        this.id = id;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.toggleX = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
