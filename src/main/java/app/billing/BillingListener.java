package app.billing;

/** Told by BillingClientLifecycle how a purchase flow ended. */
public interface BillingListener {
    void onPurchaseSucceeded();

    void onPurchaseFailed();

    void onPurchaseCanceled();
}
