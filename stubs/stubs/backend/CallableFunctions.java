/*
 * Stand-in backend (stubs/): the callable functions the sync code reaches through
 * com.google.firebase.functions (stubs/ too), keeping their state in memory: access tokens,
 * instance id / device id registrations, purchases and their subscriptions, and account info.
 * A call comes with its caller, the signed-in user's uid (null when nobody is signed in); device
 * registrations are kept by that account.
 *
 * Functions, data in, result out ("result" of the callable protocol):
 *   getAccessToken        {instanceId?}                    -> {accessToken, expiresAt}
 *   registerInstanceId    {instanceId, deviceId?}          -> {instanceId, deviceId} (the caller's registration)
 *   unregisterInstanceId  {instanceId}                     -> {instanceId, unregistered}
 *   verifyInstanceId      {instanceId}                     -> {verified}
 *   checkRegisteredDevices {instanceId, deviceId}          -> {alreadyRegisteredInDifferentDevices}:
 *                         whether the caller's account is registered from another instance or device
 *   registerPurchase      {instanceId, sku, purchaseToken} -> subscription
 *   validateSubscription  {sku, purchaseToken, instanceId?} -> subscription
 *   transferSubscription  {instanceId, sku, purchaseToken} -> subscription
 *   saveUserInfo          {uid, ...any fields}             -> {saved}
 *   getAccountInfo        {uid}                            -> the saved fields
 * A subscription carries the columns of the app's subscriptions table (sku, purchaseToken,
 * isEntitlementActive, willRenew, activeUntilMillisec, ...). Errors carry a callable status:
 * INVALID_ARGUMENT, FAILED_PRECONDITION, NOT_FOUND.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class CallableFunctions {

    /** A failed call: its callable status (e.g. "INVALID_ARGUMENT") and message. */
    public static final class CallableError extends Exception {
        public final String status;

        CallableError(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final long TOKEN_LIFETIME = TimeUnit.HOURS.toMillis(1);
    /** Subscription products and their period in days. */
    static final Map<String, Integer> PRODUCTS = new HashMap<>();
    static {
        PRODUCTS.put("premium_membership", 30);
    }

    private static final class Purchase {
        final String sku, token;
        final long startMillis;
        String instanceId;

        Purchase(String sku, String token, String instanceId, long startMillis) {
            this.sku = sku; this.token = token; this.instanceId = instanceId; this.startMillis = startMillis;
        }
    }

    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    /** Each account's registration, by uid: the {instanceId, deviceId} it was last registered from. */
    private final Map<String, JsonObject> registrations = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();
    private final Map<String, JsonObject> accounts = new HashMap<>();

    public synchronized JsonElement call(String name, JsonElement data, String caller) throws CallableError {
        JsonObject in = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        JsonObject out = new JsonObject();
        long now = System.currentTimeMillis();
        switch (name) {
            case "getAccessToken": {
                String token = UUID.randomUUID().toString();
                tokens.put(token, now + TOKEN_LIFETIME);
                out.addProperty("accessToken", token);
                out.addProperty("expiresAt", now + TOKEN_LIFETIME);
                return out;
            }
            case "registerInstanceId": {
                String instanceId = required(in, "instanceId");
                String deviceId = optional(in, "deviceId");
                if (deviceId == null) {
                    deviceId = devices.get(instanceId);
                }
                devices.put(instanceId, deviceId);
                out.addProperty("instanceId", instanceId);
                out.addProperty("deviceId", deviceId);
                if (caller != null) {
                    registrations.put(caller, out.deepCopy());
                }
                return out;
            }
            case "unregisterInstanceId": {
                String instanceId = required(in, "instanceId");
                out.addProperty("instanceId", instanceId);
                out.addProperty("unregistered", devices.containsKey(instanceId));
                devices.remove(instanceId);
                return out;
            }
            case "verifyInstanceId":
                out.addProperty("verified", devices.containsKey(required(in, "instanceId")));
                return out;
            case "checkRegisteredDevices": {
                JsonObject here = new JsonObject();
                here.addProperty("instanceId", required(in, "instanceId"));
                here.addProperty("deviceId", required(in, "deviceId"));
                JsonObject registered = caller == null ? null : registrations.get(caller);
                out.addProperty("alreadyRegisteredInDifferentDevices", registered != null && !registered.equals(here));
                return out;
            }
            case "registerPurchase": {
                String instanceId = required(in, "instanceId");
                Purchase purchase = purchase(in, false);
                if (purchase == null) {
                    purchase = new Purchase(required(in, "sku"), required(in, "purchaseToken"), instanceId, now);
                    purchases.put(purchase.token, purchase);
                } else if (!instanceId.equals(purchase.instanceId)) {
                    throw new CallableError("FAILED_PRECONDITION", "Purchase is registered to another instance");
                }
                return subscription(purchase, instanceId, now);
            }
            case "validateSubscription":
                return subscription(purchase(in, true), optional(in, "instanceId"), now);
            case "transferSubscription": {
                String instanceId = required(in, "instanceId");
                Purchase purchase = purchase(in, true);
                purchase.instanceId = instanceId;
                return subscription(purchase, instanceId, now);
            }
            case "saveUserInfo": {
                String uid = required(in, "uid");
                JsonObject account = accounts.containsKey(uid) ? accounts.get(uid) : new JsonObject();
                for (Map.Entry<String, JsonElement> field : in.entrySet()) {
                    account.add(field.getKey(), field.getValue());
                }
                accounts.put(uid, account);
                out.addProperty("saved", true);
                return out;
            }
            case "getAccountInfo": {
                JsonObject account = accounts.get(required(in, "uid"));
                if (account == null) {
                    throw new CallableError("NOT_FOUND", "No such account");
                }
                return account.deepCopy();
            }
            default:
                throw new CallableError("NOT_FOUND", "No function " + name);
        }
    }

    /** Whether an Authorization value ("Bearer T" or "T") holds an access token that is still valid. */
    public synchronized boolean isValidToken(String authorization) {
        if (authorization == null) {
            return false;
        }
        Long expiresAt = tokens.get(authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization);
        return expiresAt != null && expiresAt > System.currentTimeMillis();
    }

    /** Whether an Authorization value ("Bearer UID" or "UID") names an account that saveUserInfo saved. */
    public synchronized boolean isKnownAccount(String authorization) {
        return authorization != null
                && accounts.containsKey(authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization);
    }

    private Purchase purchase(JsonObject in, boolean mustExist) throws CallableError {
        String sku = required(in, "sku");
        Purchase purchase = purchases.get(required(in, "purchaseToken"));
        if (!PRODUCTS.containsKey(sku) || purchase != null && !purchase.sku.equals(sku)
                || mustExist && purchase == null) {
            throw new CallableError("INVALID_ARGUMENT", "Unknown SKU or purchase token");
        }
        return purchase;
    }

    private static JsonObject subscription(Purchase purchase, String instanceId, long now) {
        long activeUntil = purchase.startMillis + TimeUnit.DAYS.toMillis(PRODUCTS.get(purchase.sku));
        // A period that ran out renews: the purchase stands until it is transferred away.
        while (activeUntil <= now) {
            activeUntil += TimeUnit.DAYS.toMillis(PRODUCTS.get(purchase.sku));
        }
        JsonObject s = new JsonObject();
        s.addProperty("sku", purchase.sku);
        s.addProperty("purchaseToken", purchase.token);
        s.addProperty("isEntitlementActive", true);
        s.addProperty("willRenew", true);
        s.addProperty("activeUntilMillisec", activeUntil);
        s.addProperty("isFreeTrial", false);
        s.addProperty("isGracePeriod", false);
        s.addProperty("isAccountHold", false);
        s.addProperty("isPaused", false);
        s.addProperty("autoResumeTimeMillis", 0);
        s.addProperty("subAlreadyOwned", instanceId != null && !instanceId.equals(purchase.instanceId));
        s.addProperty("isLocalPurchase", false);
        return s;
    }

    private static String required(JsonObject in, String key) throws CallableError {
        String value = optional(in, key);
        if (value == null || value.isEmpty()) {
            throw new CallableError("INVALID_ARGUMENT", "Missing " + key);
        }
        return value;
    }

    private static String optional(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
