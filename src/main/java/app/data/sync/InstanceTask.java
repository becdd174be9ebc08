/*
 * Runnable that makes one of three single-string writes on a SyncRepository's Server, picking the
 * write by id. SyncRepository hands these tasks to its executor so the write runs off the caller's
 * thread. Every branch holds the SyncRepository class lock, the same lock the repository takes for
 * its own database calls, so these writes never overlap with those calls.
 */
package app.data.sync;

import kotlin.jvm.internal.Intrinsics;

public final class InstanceTask implements Runnable {
    public final int id;
    public final SyncRepository this$0;
    public final String value;

    @Override // java.lang.Runnable
    public final void run() {
        // Id 0 inserts the string as an instance id, 1 updates the device id, and any other value
        // updates the instance id. SyncRepository passes 1 from updateDeviceId and 2 from
        // verifyInstanceId, so 2 lands in default.
        switch (this.id) {
            case 0:
                SyncRepository syncRepository = this.this$0;
                String str = this.value;
                // The null checks throw before the lock is taken, so a null value never reaches
                // the database.
                Intrinsics.checkNotNullParameter(syncRepository, "this$0");
                Intrinsics.checkNotNullParameter(str, "$instanceId");
                synchronized (SyncRepository.class) {
                    syncRepository.database.insertInstanceId(str);
                }
                return;
            case 1:
                SyncRepository syncRepository2 = this.this$0;
                String str2 = this.value;
                Intrinsics.checkNotNullParameter(syncRepository2, "this$0");
                Intrinsics.checkNotNullParameter(str2, "$deviceId");
                synchronized (SyncRepository.class) {
                    syncRepository2.database.updateDeviceId(str2);
                }
                return;
            default:
                SyncRepository syncRepository3 = this.this$0;
                String str3 = this.value;
                Intrinsics.checkNotNullParameter(syncRepository3, "this$0");
                Intrinsics.checkNotNullParameter(str3, "$instanceId");
                synchronized (SyncRepository.class) {
                    syncRepository3.database.updateInstanceId(str3);
                }
                return;
        }
    }

    public InstanceTask(SyncRepository syncRepository, String str, int i) {
        this.id = i;
        this.this$0 = syncRepository;
        this.value = str;
    }
}
