/*
 * A plain View subclass with only a Context constructor.
 */
package app.ui.transition;

import android.content.Context;
import android.view.View;

public class PlaceholderView extends View {

	public PlaceholderView(Context context) {
		super(context);
	}
}
