package bindings;

import android.widget.Button;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of layout component_movement_control (written by hand; view binding is not served). */
public final class MovementControlBinding {
    public final ConstraintLayout rootView;
    public final Button btnDeltaMovement;
    public final ImageButton ibMoveDown;
    public final ImageButton ibMoveLeft;
    public final ImageButton ibMoveRight;
    public final ImageButton ibMoveUp;

    public MovementControlBinding(ConstraintLayout rootView, Button btnDeltaMovement, ImageButton ibMoveDown,
                                  ImageButton ibMoveLeft, ImageButton ibMoveRight, ImageButton ibMoveUp) {
        this.rootView = rootView;
        this.btnDeltaMovement = btnDeltaMovement;
        this.ibMoveDown = ibMoveDown;
        this.ibMoveLeft = ibMoveLeft;
        this.ibMoveRight = ibMoveRight;
        this.ibMoveUp = ibMoveUp;
    }
}
