package app.ui.transition;

import android.view.View;

/**
 * Handles a view layout listener only if the visibility of the view is set to
 * {@link View#VISIBLE}
 */
public class VisibilityLayoutListener implements View.OnLayoutChangeListener {
	public final OnCompleteListener.ContentView container;
	public final View view;

	public VisibilityLayoutListener(OnCompleteListener.ContentView container, View view) {
		this.container = container;
		this.view = view;
	}

	@Override
	public void onLayoutChange(View view, int left, int top, int right, int bottom,
							   int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (this.view.getVisibility() == View.VISIBLE)
			container.handleLayoutChange(this.view);
	}
}
