/*
 * Continuation that takes the token string out of a finished task; the shared INSTANCE holds no
 * state.
 */
package firebase.iid;

import tasks.TaskHandle;
import tasks.TaskTransform;

/** Extracts the token from a finished token result task. */
public final class TokenExtractor implements TaskTransform {
	public static final TaskTransform INSTANCE = new TokenExtractor();

	@Override
	public Object apply(TaskHandle task) {
		// A result that is not a TokenResult throws ClassCastException, and a null result throws
		// NullPointerException.
		return ((TokenResult) task.getResult()).getToken();
	}
}
