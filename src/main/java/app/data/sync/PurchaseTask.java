/*
 * Runnable that makes one of three two-string writes on a SyncRepository's Server, chosen by id: 0
 * updates the device and instance ids together, 1 inserts a purchase by sku and token, and any
 * other id updates that purchase. SyncRepository.uploadDeviceInfo builds an id-0 task from the
 * database's current device and instance ids, turning null into an empty string, and runs it on
 * its executor. Each write holds the SyncRepository class lock, which InstanceTask and the
 * repository's own calls also take.
 */
package app.data.sync;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseTask implements Runnable {
    public final int id;
    public final SyncRepository this$0;
    public final String first;
    public final String second;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                SyncRepository syncRepository = this.this$0;
                String str = this.first;
                String str2 = this.second;
                Intrinsics.checkNotNullParameter(syncRepository, "this$0");
                Intrinsics.checkNotNullParameter(str, "$deviceId");
                Intrinsics.checkNotNullParameter(str2, "$instanceId");
                synchronized (SyncRepository.class) {
                    // The device id goes first and the instance id second, matching the
                    // constructor's first and second arguments.
                    syncRepository.database.updateIds(str, str2);
                }
                return;
            case 1:
                SyncRepository syncRepository2 = this.this$0;
                String str3 = this.first;
                String str4 = this.second;
                Intrinsics.checkNotNullParameter(syncRepository2, "this$0");
                Intrinsics.checkNotNullParameter(str3, "$sku");
                Intrinsics.checkNotNullParameter(str4, "$purchaseToken");
                synchronized (SyncRepository.class) {
                    syncRepository2.database.insertPurchase(str3, str4);
                }
                return;
            default:
                SyncRepository syncRepository3 = this.this$0;
                String str5 = this.first;
                String str6 = this.second;
                Intrinsics.checkNotNullParameter(syncRepository3, "this$0");
                Intrinsics.checkNotNullParameter(str5, "$sku");
                Intrinsics.checkNotNullParameter(str6, "$purchaseToken");
                synchronized (SyncRepository.class) {
                    syncRepository3.database.updatePurchase(str5, str6);
                }
                return;
        }
    }

    /**
     * Argument order matters: str becomes first (device id or sku) and str2 becomes second
     * (instance id or purchase token).
     */
    public PurchaseTask(SyncRepository syncRepository, String str, String str2, int i) {
        this.id = i;
        this.this$0 = syncRepository;
        this.first = str;
        this.second = str2;
    }
}
