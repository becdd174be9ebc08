package app.ui.transition;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;
import utils.DensityUtils;

/**
 * A transition between two view bounds. Subclasses of this class can interpolate
 * the left and right edges differently.
 */
public class BoundsTransition {

	/**
	 * Return the frame of the given view as a rect
	 */
	public static RectF getViewRect(OnCompleteListener listener, View view) {
		if (view == null) return new RectF();
		if (!listener.fullWidth && view instanceof OnCompleteListener.ContentView) {
			// use the content bounds, widened to a minimum width of 24dp
			OnCompleteListener.ContentView containerView = ((OnCompleteListener.ContentView) view);
			int contentWidth = containerView.getContentWidth();
			int contentHeight = containerView.getContentHeight();

			int minWidth = (int) DensityUtils.dpToPx(containerView.getContext(), 24);
			if (contentWidth < minWidth) {
				contentWidth = minWidth;
			}

			int center = (view.getLeft() + view.getRight()) / 2;
			int middle = (view.getTop() + view.getBottom()) / 2;

			return new RectF(center - contentWidth / 2, middle - contentHeight / 2,
					center + contentWidth / 2, middle + contentHeight / 2);
		}
		return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
	}

	/**
	 * Interpolates between two views to assign the given bound (linearly)
	 *
	 * @param view1 the view from which we are transitioning
	 * @param view2 the view to which we are transitioning
	 */
	public void interpolateBounds(OnCompleteListener listener, View view1, View view2, float progress, Drawable bounds) {
		final RectF logicalFrom = getViewRect(listener, view1);
		final RectF logicalTo = getViewRect(listener, view2);

		final int left = Interpolation.lerp((int) logicalFrom.left, (int) logicalTo.left, progress);
		final int top = bounds.getBounds().top;
		final int right = Interpolation.lerp((int) logicalFrom.right, (int) logicalTo.right, progress);
		final int bottom = bounds.getBounds().bottom;
		bounds.setBounds(left, top, right, bottom);
	}
}
