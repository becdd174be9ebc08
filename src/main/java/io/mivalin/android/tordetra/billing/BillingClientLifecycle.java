/*
 * Ties one Play billing client to an Android lifecycle and turns its callbacks into observable
 * purchase and SKU data. On ON_CREATE it builds a BillingClient, passing itself, and connects;
 * when setup reports code 0 in onBillingSetupFinished, it requests SKU details for skus and then
 * subscription purchases. Replies arrive in onSkuDetailsResponse, which publishes a map keyed by
 * SKU into skuDetails, and in onQueryPurchasesResponse and onPurchasesUpdated, which push purchase
 * lists through processPurchases; onPurchasesUpdated also tells the weakly held BillingListener the
 * outcome. ON_DESTROY closes the connection, and Companion keeps one shared instance.
 */
package io.mivalin.android.tordetra.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.MutableLiveData;

import app.billing.BillingListener;
import app.util.SingleLiveEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener,
                                               SkuDetailsResponseListener, PurchasesResponseListener {
    /**
     * Volatile so the unlocked first read in Companion.getInstance sees a fully built object.
     */
    public static volatile BillingClientLifecycle instance;
    public static final Companion Companion = new Companion();
    /**
     * Product ids requested by querySkuDetails; its size is the count onSkuDetailsResponse expects
     * back.
     */
    public static final List<String> skus = Collections.singletonList("premium_membership");
    /**
     * Assigned only in create(); destroy, queryPurchases and querySkuDetails dereference it, so
     * they rely on ON_CREATE having run.
     */
    public BillingClient billingClient;
    public final Application application;
    /**
     * Empty at construction; each purchase callback reads it with get() and skips the notification
     * when nothing is held.
     */
    public WeakReference<BillingListener> listener;
    /**
     * Receives the same list object as purchases in processPurchases.
     */
    public final SingleLiveEvent<List<Purchase>> purchaseUpdates;
    public final MutableLiveData<List<Purchase>> purchases;
    /**
     * Changed only in onSkuDetailsResponse on code 0; error codes leave the previous value.
     */
    public final MutableLiveData<Map<String, SkuDetails>> skuDetails;

    public BillingClientLifecycle(Application context) {
        application = context;
        listener = new WeakReference<>(null);
        purchaseUpdates = new SingleLiveEvent<>();
        purchases = new MutableLiveData<>();
        skuDetails = new MutableLiveData<>();
    }

    /**
     * A new BillingClient is made on every ON_CREATE, so a client that destroy closed is never
     * reused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    final public void create() {
        Log.d("BillingLifecycle", "ON_CREATE");
        Context applicationContext = application.getApplicationContext();
        if (applicationContext == null)
            throw new IllegalArgumentException("Please provide a valid Context.");
        else {
            billingClient = BillingClient.newBuilder(applicationContext).setListener(this).enablePendingPurchases().build();
            if (!billingClient.isReady()) {
                Log.d("BillingLifecycle", "BillingClient: Start connection...");
                // Without a Play Store billing service the client reports the setup result
                // (BILLING_UNAVAILABLE) through onBillingSetupFinished at once.
                billingClient.startConnection(this);
            }
        }

    }

    /**
     * Closes only a ready client; when isReady() is false nothing is released.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    final public void destroy() {
        Log.d("BillingLifecycle", "ON_DESTROY");
        if (billingClient.isReady()) {
            Log.d("BillingLifecycle",
                "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }
    }

    /**
     * Setup result. Only code 0 starts
     * queries, SKU details first and then purchases; any other code is just logged and nothing
     * retries.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("BillingLifecycle",
            "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        if (responseCode == 0) {
            Log.d("BillingLifecycle", "querySkuDetails");
            querySkuDetails();
            queryPurchases();
        }
    }

    /**
     * Purchase query reply; the result code is ignored and the list goes straight to
     * processPurchases.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
        processPurchases(purchasesList);
    }

    /**
     * Only logs; no reconnect is started, so billingClient keeps whatever state the disconnect
     * left.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.d("BillingLifecycle", "onBillingServiceDisconnected");
    }

    /**
     * Code 0 with a list reports success; code 0 with null calls onPurchaseFailed and still
     * publishes null; codes 1, 5 and 7 notify the listener but leave the observables alone; any
     * other code does nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                  List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("BillingLifecycle",
            "onPurchasesUpdated: " + responseCode + " " + debugMessage);
        switch (responseCode) {
            case 0:
                if (purchases == null) {
                    Log.d("BillingLifecycle",
                        "onPurchasesUpdated: null purchase list");
                    BillingListener listener = this.listener.get();
                    if (listener != null) {
                        listener.onPurchaseFailed();
                    }
                    processPurchases(null);
                } else {
                    BillingListener listener = this.listener.get();
                    if (listener != null) {
                        listener.onPurchaseSucceeded();
                    }
                    processPurchases(purchases);
                }
                break;
            case 1:
                // Handle an error caused by a user cancelling the purchase
                // flow.
                BillingListener listener = this.listener.get();
                if (listener != null) {
                    listener.onPurchaseCanceled();
                }
                Log.i("BillingLifecycle",
                    "onPurchasesUpdated: User canceled the purchase");
                break;
            case 5:
                // Mainly occurs when its not setup properly in the play console.
                listener = this.listener.get();
                if (listener != null) {
                    listener.onPurchaseFailed();
                }
                Log.e("BillingLifecycle",
                    "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                break;
            case 7:
                listener = this.listener.get();
                if (listener != null) {
                    listener.onPurchaseFailed();
                }
                Log.i("BillingLifecycle",
                    "onPurchasesUpdated: The user already owns this item");
                break;
            default:
                break;
        }
    }

    /**
     * Both observables get the same list object, null included; the cast only widens the element
     * type. Example: two purchases log "processPurchases: 2 purchase(s)", and null logs "null
     * purchase(s)".
     */
    @SuppressWarnings("unchecked")
    final public void processPurchases(List<? extends Purchase> purchases) {
        Log.d("BillingLifecycle",
            "processPurchases: " + String.valueOf(purchases != null ? Integer.valueOf(purchases.size()) : null)
            + " purchase(s)");
        this.purchaseUpdates.postValue((List<Purchase>) purchases);
        this.purchases.postValue((List<Purchase>) purchases);
        logAcknowledgementStatus(purchases);
    }

    private void logAcknowledgementStatus(
        List<? extends Purchase> purchases) {
        int ack_yes = 0;
        int ack_no = 0;
        // A null list returns before logging, while an empty list logs two zeros.
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Example: three purchases, one with acknowledged false, log acknowledged=2
            // unacknowledged=1.
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        Log.d("BillingLifecycle",
            "logAcknowledgementStatus: acknowledged=" + ack_yes + " unacknowledged=" + ack_no);
    }

    /**
     * SKU details reply.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onSkuDetailsResponse(BillingResult billingResult,
                  List<SkuDetails> details) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        switch (responseCode) {
            case 0:
                Log.i("BillingLifecycle",
                    "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                final int expectedSkuDetailsCount = skus.size();
                if (details == null) {
                    // With null details, an empty map is published in place of a built map and the
                    // error names the expected count.
                    this.skuDetails.postValue(Collections.emptyMap());
                    Log.e("BillingLifecycle",
                        "onSkuDetailsResponse: Expected " + expectedSkuDetailsCount
                        + ", Found null SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.");
                } else {
                    HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
                    for (SkuDetails skuDetail : details) {
                        // Keyed by getSku(); a repeated key keeps the last entry, so the map can be
                        // smaller than details.
                        skuDetailsMap.put(skuDetail.getSku(), skuDetail);
                    }
                    final int foundSkuDetailsCount = skuDetailsMap.size();
                    // Example: skus holds one id; one matching detail gives 1 == 1 and an info
                    // log, an empty list gives 0 and an error log; the map is published in both
                    // cases.
                    if (foundSkuDetailsCount == expectedSkuDetailsCount) {
                        Log.i("BillingLifecycle",
                            "onSkuDetailsResponse: Found " + foundSkuDetailsCount + " SkuDetails");
                    } else {
                        Log.e("BillingLifecycle",
                            "onSkuDetailsResponse: Expected " + expectedSkuDetailsCount +
                            ", Found " + foundSkuDetailsCount + " SkuDetails. Check to see if the SKUs you requested are correctly published " +
                            "in the Google Play Console.");
                    }
                    this.skuDetails.postValue(skuDetailsMap);
                }
                break;
            // Failures of the query itself
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // These codes only log; skuDetails keeps its previous value.
                Log.e("BillingLifecycle",
                    "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // Responses that a SKU details query is not expected to return
            case -2:
            case 1:
            case 7:
            case 8:
                // Log.wtf reports at assert level; skuDetails is again left unchanged, and codes
                // in neither list reach default with no log.
                Log.wtf("BillingLifecycle",
                    "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                break;
        }
    }

    private void queryPurchases() {
        // This log does not return; a client that is not ready answers the query itself with an
        // error code through onQueryPurchasesResponse.
        if (!billingClient.isReady()) {
            Log.e("BillingLifecycle", "queryPurchases: BillingClient is not ready");
        }
        Log.d("BillingLifecycle", "queryPurchases: SUBS");
        billingClient.queryPurchasesAsync("subs", this);
    }

    private void querySkuDetails() {
        Log.i("BillingLifecycle", "querySkuDetailsAsync");
        List<String> params2 = new ArrayList<>(skus);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType("subs").setSkusList(params2).build();
        billingClient.querySkuDetailsAsync(params, this);
    }

    /**
     * Starts the purchase flow that params describe (the buy event's); the outcome arrives in
     * onPurchasesUpdated. Returns the launch's response code.
     */
    public final int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!billingClient.isReady()) {
            Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        int responseCode = billingResult.getResponseCode();
        Log.d("BillingLifecycle", "launchBillingFlow: BillingResponse " + responseCode + " " + billingResult.getDebugMessage());
        return responseCode;
    }

    public static final class Companion {

        /**
         * Double-checked locking on the Companion object; app is used only for the first creation,
         * and later calls return the same instance whatever app they pass.
         */
        final public BillingClientLifecycle getInstance(Application app) {
            BillingClientLifecycle it = instance;
            if (it == null) {
                synchronized (this) {
                    it = BillingClientLifecycle.instance;
                    if (it == null) {
                        it = new BillingClientLifecycle(app);
                        BillingClientLifecycle.instance = it;
                    }
                }
            }

            return it;
        }
    }

}
