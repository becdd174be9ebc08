/*
 * Finishes a wakeful intent once the owner's service agrees to stop for this start id.
 */
package app.measurement;

import android.content.Intent;
import app.measurement.r5_2;

public final class WakefulIntentTask  implements Runnable {
    public final int startId;
    public final r5_2 owner;
    public final com.google.android.gms.measurement.internal.h_2 log;
    public final Intent intent;

    public WakefulIntentTask(r5_2 owner, int startId, com.google.android.gms.measurement.internal.h_2 log, Intent intent) {
        this.owner = owner;
        this.startId = startId;
        this.log = log;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // When stopSelfResult returns false, the task ends without logging or completing the
        // intent. Only a true result leads to the log lines and to completeWakefulIntent.
        if (((WakefulService) this.owner.p).stopSelfResult(this.startId)) {
            this.log.n.b("Local AppMeasurementService processed last upload request. StartId", Integer.valueOf(this.startId));
            this.owner.g().n.a("Completed wakeful intent.");
            ((WakefulService) this.owner.p).completeWakefulIntent(this.intent);
        }
    }
}
