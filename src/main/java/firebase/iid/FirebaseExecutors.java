/*
 * Builds the executor for instance ID work, with its threads made by NamedThreadFactory under the
 * "firebase-iid-executor" name.
 */
package firebase.iid;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Creates the executor used for instance ID work. */
public class FirebaseExecutors {

	/** Number of core threads in the executor's pool. */
	public static final int CORE_POOL_SIZE = 0;

	public static ExecutorService createExecutor() {
		// With zero core threads, a maximum of one and an unbounded queue, at most one thread
		// runs, so tasks execute one at a time in submission order. That thread ends after 30 idle
		// seconds.
		return new ThreadPoolExecutor(
				CORE_POOL_SIZE, /* corePoolSize= */
				1, /* maxPoolSize= */
				30L, /* keepAliveTime= */
				TimeUnit.SECONDS, /* units= */
				new LinkedBlockingQueue<>(), /* theWorkQueue= */
				new NamedThreadFactory("firebase-iid-executor"));
	}
}
