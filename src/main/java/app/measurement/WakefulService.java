/*
 * Callbacks an owner uses to stop itself for a start id, to complete a wakeful intent and to stop
 * a job with a reschedule flag.
 */
package app.measurement;

import android.app.job.JobParameters;
import android.content.Intent;

public interface WakefulService {

	boolean stopSelfResult(int startId);

	void completeWakefulIntent(Intent intent);

	void onStopJob(JobParameters jobParameters, boolean needsReschedule);

}
