package movement;

import android.view.View;

import io.mivalin.android.tordetra.ui.posteditor.components.movementcontrol.MovementControl;

/** The movement control's buttons: 0 up, 1 right, 2 down, 3 left, 4 the step size. */
public final class MovementButtonListener implements View.OnClickListener {
    public static final int[] STEPS = {1, 10, 50};

    public final MovementControl control;
    public final int id;

    public MovementButtonListener(MovementControl control, int id) {
        this.control = control;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        MovementListener listener = control.listener.get();
        switch (id) {
            case 0:
                if (listener != null) listener.onMoveUp(control.moveStep);
                return;
            case 1:
                if (listener != null) listener.onMoveRight(control.moveStep);
                return;
            case 2:
                if (listener != null) listener.onPrevTranslate(control.moveStep);
                return;
            case 3:
                if (listener != null) listener.onMoveLeft(control.moveStep);
                return;
            default:
                int next = STEPS[0];
                for (int i = 0; i < STEPS.length - 1; i++) {
                    if (STEPS[i] == control.moveStep) next = STEPS[i + 1];
                }
                control.moveStep = next;
                control.binding.btnDeltaMovement.setText(next + "px");
        }
    }
}
