/*
 * The billing library's own code that R8 inlined into BillingClientLifecycle: BillingClientImpl's
 * startConnection and endConnection in create() and destroy(), and its queryPurchasesAsync and
 * querySkuDetailsAsync in queryPurchases() and querySkuDetails(), under renamed names. Kept here as
 * the first commit has them and out of the build (tools/left-out.txt): they need that library's
 * internals (its service connection, broadcast manager, executors and result constants), which no
 * registry serves. BillingClientLifecycle calls the served billing 4.0.0 API in their place.
 */
package io.mivalin.android.tordetra.billing;

final class BillingClientLifecycleLibraryCode {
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

}
