/*
 * Ties one Play billing client to an Android lifecycle and turns its callbacks into observable
 * purchase and SKU data. On ON_CREATE it builds a c_2 client, passing itself, and connects inline;
 * when setup reports code 0 in i, it requests SKU details for skus and then subscription
 * purchases. Replies arrive in e, which publishes a map keyed by SKU into skuDetails, and in g and
 * j, which push purchase lists through processPurchases; j also tells the weakly held
 * BillingListener the outcome. ON_DESTROY closes the connection, and Companion keeps one shared
 * instance.
 */
package io.mivalin.android.tordetra.billing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.f0_2;

import app.billing.BillingListener;
import app.util.SingleLiveEvent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import d9.j_2;

import e.s_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import l1.b_2;
import l1.c_2;
import l1.d_2;
import l1.f_2;
import l1.g_2;
import l1.h_2;
import l1.i_2;
import l1.m_2;
import l1.q_2;
import l1.v_2;

import app.settings.a2_2;

public final class BillingClientLifecycle implements LifecycleObserver, h_2, d_2,
                                               i_2, g_2 {
    /**
     * Volatile so the unlocked first read in Companion.getInstance sees a fully built object.
     */
    public static volatile BillingClientLifecycle instance;
    public static final Companion Companion = new Companion();
    /**
     * Product ids requested by querySkuDetails; its size is the count e expects back.
     */
    public static final List<String> skus = f5.g_2.j("premium_membership");
    /**
     * Assigned only in create(); destroy, queryPurchases and querySkuDetails dereference it, so
     * they rely on ON_CREATE having run.
     */
    public b_2 billingClient;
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
    public final f0_2<List<Purchase>> purchases;
    /**
     * Changed only in e on code 0; error codes leave the previous value.
     */
    public final f0_2<Map<String, SkuDetails>> skuDetails;

    public BillingClientLifecycle(Application context) {
        application = context;
        listener = new WeakReference<>(null);
        purchaseUpdates = new SingleLiveEvent<>();
        purchases = new f0_2<>();
        skuDetails = new f0_2<>();
    }

    /**
     * A new c_2 is made on every ON_CREATE, so a client that destroy left in state 3 is never
     * reused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    final public void create() {
        Log.d("BillingLifecycle", "ON_CREATE");
        Context applicationContext = application.getApplicationContext();
        if (applicationContext == null)
            throw new IllegalArgumentException("Please provide a valid Context.");
        else {
            billingClient = new c_2(true, applicationContext, this);
            if (!billingClient.a()) {
                Log.d("BillingLifecycle", "BillingClient: Start connection...");
                b_2 client = billingClient;
                c_2 clientImpl = (c_2) client;
                f_2 result;
                // As the log lines show, c_2.a is 1 while connecting and 3 once closed; each early
                // branch reports its result through i without binding.
                if (clientImpl.a()) {
                    v3.g_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
                    result = q_2.k;
                } else if (clientImpl.a == 1) {
                    v3.g_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
                    result = q_2.d;
                } else if (clientImpl.a == 3) {
                    v3.g_2.f("BillingClient",
                            "Client was already closed and can't be reused. Please create another instance.");
                    result = q_2.l;
                } else {
                    // Marked as connecting before binding; the failure path below resets it to 0
                    // so a later attempt can start again.
                    clientImpl.a = 1;
                    a2_2 broadcastManager = clientImpl.d;
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                    v_2 receiver = (v_2) broadcastManager.r;
                    Context context = (Context) broadcastManager.q;
                    // receiver.c makes the receiver register at most once per client.
                    if (!receiver.c) {
                        context.registerReceiver((v_2) receiver.d.r, filter);
                        receiver.c = true;
                    }
                    v3.g_2.e("BillingClient", "Starting in-app billing setup.");
                    clientImpl.g = new l1.p_2(clientImpl, this);
                    // The implicit intent is resolved first and bound only if its first match is
                    // in com.android.vending and has a class name.
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> services = clientImpl.e.getPackageManager().queryIntentServices(intent, 0);
                    if (services != null && !services.isEmpty()) {
                        ServiceInfo serviceInfo = services.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String name = serviceInfo.name;
                            String message;
                            if ("com.android.vending".equals(packageName) && name != null) {
                                ComponentName component = new ComponentName(packageName, name);
                                Intent explicitIntent = new Intent(intent);
                                explicitIntent.setComponent(component);
                                explicitIntent.putExtra("playBillingLibraryVersion", clientImpl.b);
                                // Flag 1 is Context.BIND_AUTO_CREATE. On success the method
                                // returns without calling i, so no setup result is reported from
                                // here.
                                if (clientImpl.e.bindService(explicitIntent, clientImpl.g, 1)) {
                                    v3.g_2.e("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                message = "Connection to Billing service is blocked.";
                            } else {
                                message = "The device doesn't have valid Play Store.";
                            }
                            v3.g_2.f("BillingClient", message);
                        }
                    }
                    // Reached when no service matches, the match is not com.android.vending, or
                    // binding is refused; state returns to 0 and i gets q_2.c.
                    clientImpl.a = 0;
                    v3.g_2.e("BillingClient", "Billing service unavailable on device.");
                    result = q_2.c;
                }
                i(result);
            }
        }

    }

    /**
     * Closes only a ready client; when a() is false nothing is released and c_2.a is not set to 3.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    final public void destroy() {
        Log.d("BillingLifecycle", "ON_DESTROY");
        if (billingClient.a()) {
            Log.d("BillingLifecycle",
                "BillingClient can only be used once -- closing connection");
            b_2 client = billingClient;
            c_2 clientImpl = (c_2) client;
            try {
                clientImpl.d.z();
                if (clientImpl.g != null) {
                    l1.p_2 connection = clientImpl.g;
                    // Both fields change under the connection's own lock, so any thread reading
                    // them under that lock sees them together.
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b = true;
                    }
                }
                // Unbinds only when both g and f are set, then drops g; f is cleared either way.
                if (clientImpl.g != null && clientImpl.f != null) {
                    v3.g_2.e("BillingClient", "Unbinding from service.");
                    clientImpl.e.unbindService(clientImpl.g);
                    clientImpl.g = null;
                }
                clientImpl.f = null;
                ExecutorService executor = clientImpl.s;
                if (executor != null) {
                    executor.shutdownNow();
                    clientImpl.s = null;
                }
            } catch (Exception ex) {
                v3.g_2.g("BillingClient", "There was an exception while ending connection!", ex);
            } finally {
                // In finally, so even a failed shutdown leaves state 3 and the next create() must
                // build a new client.
                clientImpl.a = 3;
            }
        }
    }

    /**
     * Setup result, also called directly from create for early failures. Only code 0 starts
     * queries, SKU details first and then purchases; any other code is just logged and nothing
     * retries.
     */
    @Override
    public void i(f_2 billingResult) {
        int responseCode = billingResult.a;
        String debugMessage = billingResult.b;
        Log.d("BillingLifecycle",
            "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        if (responseCode == 0) {
            Log.d("BillingLifecycle", "querySkuDetails");
            querySkuDetails();
            queryPurchases();
        }
    }

    /**
     * Purchase query reply, also called by queryPurchases when its task returns null; the result
     * code is ignored and the list goes straight to processPurchases.
     */
    @Override
    public void g(f_2 billingResult, List<Purchase> purchasesList) {
        processPurchases(purchasesList);
    }

    /**
     * Only logs; no reconnect is started, so billingClient keeps whatever state the disconnect
     * left.
     */
    @Override
    public void k() {
        Log.d("BillingLifecycle", "onBillingServiceDisconnected");
    }

    /**
     * Code 0 with a list reports success; code 0 with null calls onPurchaseFailed and still
     * publishes null; codes 1, 5 and 7 notify the listener but leave the observables alone; any
     * other code does nothing.
     */
    @Override
    public void j(f_2 billingResult,
                  List<Purchase> purchases) {
        int responseCode = billingResult.a;
        String debugMessage = billingResult.b;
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
        this.purchaseUpdates.j((List<Purchase>) purchases);
        this.purchases.j((List<Purchase>) purchases);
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
            // optBoolean defaults to true, so a purchase whose JSON lacks the key counts as
            // acknowledged. Example: three purchases, one with acknowledged false, log
            // acknowledged=2 unacknowledged=1.
            if (purchase.c.optBoolean("acknowledged", true)) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        Log.d("BillingLifecycle",
            "logAcknowledgementStatus: acknowledged=" + ack_yes + " unacknowledged=" + ack_no);
    }

    /**
     * SKU details reply, also called directly by querySkuDetails with null details when no query
     * reply is expected.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void e(f_2 billingResult,
                  List<SkuDetails> details) {
        int responseCode = billingResult.a;
        String debugMessage = billingResult.b;

        switch (responseCode) {
            case 0:
                Log.i("BillingLifecycle",
                    "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                final int expectedSkuDetailsCount = skus.size();
                if (details == null) {
                    // With null details, j_2.p is published in place of a built map and the error
                    // names the expected count.
                    this.skuDetails.j((Map) j_2.p);
                    Log.e("BillingLifecycle",
                        "onSkuDetailsResponse: Expected " + expectedSkuDetailsCount
                        + ", Found null SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.");
                } else {
                    HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
                    for (SkuDetails skuDetail : details) {
                        // Keyed by a(); a repeated key keeps the last entry, so the map can be
                        // smaller than details.
                        skuDetailsMap.put(skuDetail.a(), skuDetail);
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
                    this.skuDetails.j(skuDetailsMap);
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
        // This log does not return; the a() check below catches the same case and reports q_2.l
        // through g.
        if (!billingClient.a()) {
            Log.e("BillingLifecycle", "queryPurchases: BillingClient is not ready");
        }
        Log.d("BillingLifecycle", "queryPurchases: SUBS");
        final b_2 client = billingClient;
        c_2 clientImpl = (c_2) client;
        f_2 result;
        if (!clientImpl.a()) {
            result = q_2.l;
        } else if (TextUtils.isEmpty("subs")) {
            v3.g_2.f("BillingClient", "Please provide a valid product type.");
            result = q_2.g;
        } else {
            // Submits an m_2 task for "subs" with this wrapped in l1.j_2; a non-null return ends
            // the method without calling g, while a null return sends clientImpl.d() and v3.a_2.t
            // to g at once.
            if (clientImpl.f(new m_2(clientImpl, "subs", this), 30000L, new l1.j_2((g_2) this), clientImpl.b()) != null) {
                return;
            }
            result = clientImpl.d();
        }
        g(result, v3.a_2.t);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void querySkuDetails() {
        Log.i("BillingLifecycle", "querySkuDetailsAsync");
        List<String> params2 = new ArrayList<>(skus);
        final b_2 client = billingClient;
        c_2 clientImpl = (c_2) client;
        f_2 result;
        // Every failure path here calls e with null details, so e's switch on the result code
        // decides what is logged.
        if (!clientImpl.a()) {
            result = q_2.l;
            e(result, null);
        } else if (!TextUtils.isEmpty("subs")) {
            ArrayList products = new ArrayList<>();
            // An empty id throws IllegalArgumentException before anything is sent; called from i,
            // the throw also skips queryPurchases.
            for (String sku : params2) {
                s_2 productBuilder = new s_2(4, null);
                productBuilder.q = sku;
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                products.add(new l1.r_2((String) productBuilder.q));
            }
            // A null return from f reports clientImpl.d() to e with null details; otherwise
            // nothing is reported from here.
            if (clientImpl.f(new l1.w_2(clientImpl, "subs", products, this), 30000L, new l1.j_2((i_2) this), clientImpl.b()) == null) {
                result = clientImpl.d();
                e(result, null);
            }
        } else {
            v3.g_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
            result = q_2.f;
            e(result, null);
        }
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
