/*
 * Adds message and then detail to the caller's builder and logs the whole builder as a warning
 * under the given tag.
 */
package firebase.iid;

import android.util.Log;

/** Appends a message and its detail to a builder and logs the result as a warning. */
public final class IidLogger {
	public static void appendAndLogWarning(StringBuilder builder, String message, String detail, String tag) {
		builder.append(message);
		builder.append(detail);
		Log.w(tag, builder.toString());
	}
}
