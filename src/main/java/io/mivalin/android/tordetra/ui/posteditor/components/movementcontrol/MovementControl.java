/*
 * Builds a direction pad from the component_movement_control layout. The constructor inflates the
 * layout, confirms that five buttons exist, wraps them in a MovementControlBinding and gives each
 * button a MovementButtonListener holding this control and a number from 0 to 4. hideControls and
 * showControls then fade the same five buttons out or in with staggered delays. Both read binding,
 * so they depend on the constructor having completed. The listener field starts as an empty weak
 * reference and is not filled in here.
 */
package io.mivalin.android.tordetra.ui.posteditor.components.movementcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.MovementControlBinding;

import io.mivalin.android.tordetra.R;

import java.lang.ref.WeakReference;

import animation.AnimationEndAction;
import movement.MovementButtonListener;
import movement.MovementListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class MovementControl extends ConstraintLayout {

    public static final int INITIAL_VALUE = 0;

    public MovementControlBinding binding;
    /**
     * Held weakly, so this view does not keep the listener reachable; get() returns null until the
     * field is replaced.
     */
    public WeakReference<MovementListener> listener;
    public int moveStep;

    public MovementControl(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.listener = new WeakReference<>(null);
        this.moveStep = 10;
        LayoutInflater from = LayoutInflater.from(context);
        // Inflated without attaching and then added by hand, so the layout's root becomes this
        // control's only child.
        View view = from.inflate(R.layout.component_movement_control, this, false);
        addView(view);
        // Every child is required; the id of the first missing one is reported
        int missingId = R.id.btn_delta_movement;
        // missingId is set just before each lookup, so a null result already has its id recorded;
        // if ib_move_left is absent, missingId holds ib_move_left when control falls through to
        // the throw.
        Button btnDeltaMovement = (Button) view.findViewById(R.id.btn_delta_movement);
        if (btnDeltaMovement != null) {
            missingId = R.id.ib_move_down;
            ImageButton ibMoveDown = (ImageButton) view.findViewById(R.id.ib_move_down);
            if (ibMoveDown != null) {
                missingId = R.id.ib_move_left;
                ImageButton ibMoveLeft = (ImageButton) view.findViewById(R.id.ib_move_left);
                if (ibMoveLeft != null) {
                    missingId = R.id.ib_move_right;
                    ImageButton ibMoveRight = (ImageButton) view.findViewById(R.id.ib_move_right);
                    if (ibMoveRight != null) {
                        missingId = R.id.ib_move_up;
                        ImageButton ibMoveUp = (ImageButton) view.findViewById(R.id.ib_move_up);
                        if (ibMoveUp != null) {
                            binding = new MovementControlBinding((ConstraintLayout) view, btnDeltaMovement, ibMoveDown, ibMoveLeft, ibMoveRight, ibMoveUp);
                            // Button numbers: up 0, right 1, down 2, left 3, delta 4.
                            binding.ibMoveUp.setOnClickListener(new MovementButtonListener(this, 0));
                            binding.ibMoveRight.setOnClickListener(new MovementButtonListener(this, 1));
                            binding.ibMoveDown.setOnClickListener(new MovementButtonListener(this, 2));
                            binding.ibMoveLeft.setOnClickListener(new MovementButtonListener(this, 3));
                            binding.btnDeltaMovement.setOnClickListener(new MovementButtonListener(this, 4));
                            // These calls affect only this outer layout, not the inflated root
                            // that directly holds the buttons.
                            setClipChildren(false);
                            setClipToOutline(false);
                            setClipToPadding(false);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so the constructor fails instead of leaving
        // binding unset.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Fades each button out and slides it 25 px down over 150 ms, in the order right, down, left,
     * delta, up. Start delays are 0, 25, 50, 75 and 100 ms, so the last button finishes at 250 ms.
     * Cancelling first keeps a running show animation from competing, and each end action receives
     * its view and 0.
     */
    public final void hideControls(){
        Log.i("CMP_HIDE", "hide");
        View[] buttons = new View[]{binding.ibMoveRight, binding.ibMoveDown, binding.ibMoveLeft, binding.btnDeltaMovement, binding.ibMoveUp};
        int counter = 0;

        for (int i = 0, j = buttons.length; i < j; ++i) {
            View view = buttons[i];
            view.animate().cancel();
            view.animate().alpha(0f)
                    .translationY(25f)
                    .setDuration(150L)
                    .setStartDelay((long)counter * 25L)
                    .withEndAction(new AnimationEndAction(view, 0));
            ++counter;
        }
    }

    public final void showControls(){
        View[] buttons = new View[]{binding.ibMoveUp, binding.btnDeltaMovement, binding.ibMoveLeft, binding.ibMoveDown, binding.ibMoveRight};
        int counter = 0;
        for (int i = 0, j = buttons.length; i < j; ++i) {
            View view = buttons[i];
            view.animate().cancel();
            // Visibility and enabled state are restored before the fade-in because a view that is
            // not VISIBLE is not drawn at any alpha. The order is the reverse of hideControls,
            // with the same 0 to 100 ms delays.
            view.setEnabled(true);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f)
                    .translationY(0f)
                    .setDuration(150L)
                    .setStartDelay((long)counter * 25L);
            ++counter;
        }
    }
}
