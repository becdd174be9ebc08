/*
 * Keeps one Context, set when the object is created, for other code to read.
 */
package app.data;

import android.content.Context;

public final class AppModule {
	public final Context context;
	public AppModule(Context context) {
		this.context = context;
	}
}
