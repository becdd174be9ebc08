package app.storage;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Map;

/** A row of the subscriptions table: the subscription state of the signed-in account. */
@Entity(tableName = "subscriptions")
public final class SubscriptionEntity {

    @PrimaryKey(autoGenerate = true)
    public int primaryKey;

    public String subscriptionStatusJson;
    public boolean subAlreadyOwned;
    public boolean isLocalPurchase;
    public String sku;
    public String purchaseToken;
    public boolean isEntitlementActive;
    public boolean willRenew;
    public long activeUntilMillisec;
    public boolean isFreeTrial;
    public boolean isGracePeriod;
    public boolean isAccountHold;
    public boolean isPaused;
    public long autoResumeTimeMillis;

    public SubscriptionEntity(int primaryKey, String subscriptionStatusJson, boolean subAlreadyOwned, boolean isLocalPurchase, String sku, String purchaseToken, boolean isEntitlementActive, boolean willRenew, long activeUntilMillisec, boolean isFreeTrial, boolean isGracePeriod, boolean isAccountHold, boolean isPaused, long autoResumeTimeMillis) {
        this.primaryKey = primaryKey;
        this.subscriptionStatusJson = subscriptionStatusJson;
        this.subAlreadyOwned = subAlreadyOwned;
        this.isLocalPurchase = isLocalPurchase;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.isEntitlementActive = isEntitlementActive;
        this.willRenew = willRenew;
        this.activeUntilMillisec = activeUntilMillisec;
        this.isFreeTrial = isFreeTrial;
        this.isGracePeriod = isGracePeriod;
        this.isAccountHold = isAccountHold;
        this.isPaused = isPaused;
        this.autoResumeTimeMillis = autoResumeTimeMillis;
    }

    /** Builds a new (not yet stored) row from a server result whose keys are the column names. */
    public static SubscriptionEntity fromMap(Map<?, ?> map) {
        return new SubscriptionEntity(0, (String) map.get("subscriptionStatusJson"), flag(map, "subAlreadyOwned"),
                flag(map, "isLocalPurchase"), (String) map.get("sku"), (String) map.get("purchaseToken"),
                flag(map, "isEntitlementActive"), flag(map, "willRenew"), number(map, "activeUntilMillisec"),
                flag(map, "isFreeTrial"), flag(map, "isGracePeriod"), flag(map, "isAccountHold"), flag(map, "isPaused"),
                number(map, "autoResumeTimeMillis"));
    }

    private static boolean flag(Map<?, ?> map, String key) {
        return Boolean.TRUE.equals(map.get(key));
    }

    private static long number(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
