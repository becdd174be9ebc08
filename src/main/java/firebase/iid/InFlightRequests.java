/*
 * Holds pending token tasks keyed by a pair of strings, together with an executor. ArrayMap is not
 * synchronized, so code that shares one instance across threads must guard access itself.
 */
package firebase.iid;

import android.util.Pair;

import androidx.collection.ArrayMap;

import java.util.Map;
import java.util.concurrent.Executor;

import com.google.android.gms.tasks.Task;

/** Pending token request tasks, keyed by a pair of strings. */
public class InFlightRequests {
	public final Map<Pair<String, String>, Task<TokenResult>> requestCache;
	public final Executor executor;

	public InFlightRequests(Executor executor) {
		this.requestCache = new ArrayMap<>();
		this.executor = executor;
	}
}
