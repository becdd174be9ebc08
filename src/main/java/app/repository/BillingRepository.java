/*
 * The subscription side of the app: the Play billing data (BillingClientLifecycle), the server
 * functions (SyncRepository) and the local subscription store (LocalDataSource). The subscription
 * the server reports is written into the local store.
 */
package app.repository;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.SkuDetails;

import java.util.List;
import java.util.Map;

import app.data.sync.PurchaseTask;
import app.data.sync.SyncRepository;
import app.storage.SubscriptionEntity;
import io.mivalin.android.tordetra.billing.BillingClientLifecycle;
import localdata.LocalDataSource;

public final class BillingRepository {
    public static final Companion Companion = new Companion();
    public static volatile BillingRepository instance;

    public final LocalDataSource localDataSource;
    public final SyncRepository webDataSource;
    public final BillingClientLifecycle billingClientLifecycle;
    /** The Play SKU details, keyed by SKU. */
    public final LiveData<Map<String, SkuDetails>> skuDetails;
    /** The stored subscriptions. */
    public final LiveData<List<SubscriptionEntity>> subscriptions;

    public BillingRepository(LocalDataSource localDataSource, SyncRepository webDataSource,
                             BillingClientLifecycle billingClientLifecycle) {
        this.localDataSource = localDataSource;
        this.webDataSource = webDataSource;
        this.billingClientLifecycle = billingClientLifecycle;
        this.skuDetails = billingClientLifecycle.skuDetails;
        this.subscriptions = localDataSource.subscriptions;
        // observeForever must run on the main thread; this may be built on any thread.
        new Handler(Looper.getMainLooper()).post(() ->
                webDataSource.entries.observeForever(localDataSource::updateSubscriptions));
    }

    /** Registers this device (its ANDROID_ID) and its instance id (the messaging token) with the server. */
    public final void registerDevice(String deviceId, String instanceId) {
        webDataSource.executor.execute(new PurchaseTask(webDataSource, deviceId, instanceId, 0));
    }

    /** Registers a Play purchase with the server, which answers with its subscription. */
    public final void registerPurchase(String sku, String purchaseToken) {
        webDataSource.executor.execute(new PurchaseTask(webDataSource, sku, purchaseToken, 2));
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
