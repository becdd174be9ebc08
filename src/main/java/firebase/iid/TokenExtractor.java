/*
 * Continuation that takes the token string out of a finished task; the shared INSTANCE holds no
 * state.
 */
package firebase.iid;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** Extracts the token from a finished token result task. */
public final class TokenExtractor implements Continuation {
	public static final Continuation INSTANCE = new TokenExtractor();

	@Override
	public Object then(Task task) {
		// A result that is not a TokenResult throws ClassCastException, and a null result throws
		// NullPointerException.
		return ((TokenResult) task.getResult()).getToken();
	}
}
