/*
 * Moves a drawable's left and right edges between the rects of two views, keeping its current top
 * and bottom. The edge in the direction of travel follows a fast-starting sine curve, and the
 * other edge follows a slow-starting cosine curve.
 */
package app.ui.transition;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;

/**
 * A bounds transition between two views using an eased in and out interpolator.
 */
public class EaseBoundsTransition extends BoundsTransition {

	public static float easeIn(float progress) {
		// Goes from 0 to 1 with a slow start; at progress 0.5 it gives about 0.29, against about
		// 0.71 for the sine curve.
		return (float) (1 - Math.cos(progress * Math.PI / 2));
	}

	@Override
	public void interpolateBounds(OnCompleteListener listener, View view1, View view2, float progress, Drawable bounds) {
		final RectF logicalFrom = getViewRect(listener, view1);
		final RectF logicalTo = getViewRect(listener, view2);

		float xProgress;
		float yProgress;

		// xProgress drives the left edge and yProgress the right edge; the sine curve always goes
		// to the leading edge, so the bounds stretch first and the trailing edge catches up.
		boolean movingRight = logicalFrom.left < logicalTo.left;
		if (movingRight) {
			xProgress = easeIn(progress);
			yProgress = (float) Math.sin(progress * Math.PI / 2);
		} else {
			xProgress = (float) Math.sin(progress * Math.PI / 2);
			yProgress = easeIn(progress);
		}

		final int left = Interpolation.lerp((int) logicalFrom.left, (int) logicalTo.left, xProgress);
		final int top = bounds.getBounds().top;
		final int right = Interpolation.lerp((int) logicalFrom.right, (int) logicalTo.right, yProgress);
		final int bottom = bounds.getBounds().bottom;

		bounds.setBounds(left, top, right, bottom);
	}
}
