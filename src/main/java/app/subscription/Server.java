/*
 * The server functions (Firebase callable functions) that the sync code reaches, and the state
 * their results land in. SyncRepository holds one (under the field name database) and calls it
 * from its executor; ServerImpl is the implementation. Each call returns the call's task.
 */
package app.subscription;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.List;
import java.util.Map;

import app.state.UiState;
import app.status.SyncStatus;
import app.storage.SubscriptionEntity;

public interface Server {

    /** The subscription the server last reported, as the list the local store keeps. */
    LiveData<List<SubscriptionEntity>> getEntries();

    /** Whether the server knows this instance id (the verification's answer). */
    LiveData<Boolean> getBusy();

    /** The state of the instance id verification (Idle when done, Error when it failed). */
    LiveData<UiState> getCurrentItem();

    /** Whether the account is already registered on a different device. */
    LiveData<Boolean> getHasPending();

    /** The state of the registered-devices check. */
    LiveData<UiState> getSelectedItem();

    /** The access token for the content backend that the server last gave. */
    LiveData<String> getTitle();

    /** The state of the user data upload after sign-in. */
    MutableLiveData<UiState> getPagedItems();

    /** How many calls are running. */
    LiveData<SyncStatus> getSummary();

    /** Registers the instance id with the server. */
    Task<HttpsCallableResult> insertInstanceId(String instanceId);

    /** Checks whether the account is registered on another device than deviceId. */
    Task<HttpsCallableResult> updateDeviceId(String deviceId);

    /** Verifies that the server knows the instance id. */
    Task<HttpsCallableResult> updateInstanceId(String instanceId);

    /** Registers the instance id together with the device id. */
    Task<HttpsCallableResult> updateIds(String deviceId, String instanceId);

    /** Transfers the purchase to this account and instance id. */
    Task<HttpsCallableResult> insertPurchase(String sku, String purchaseToken);

    /** Registers the purchase and validates its subscription. */
    Task<HttpsCallableResult> updatePurchase(String sku, String purchaseToken);

    /** Validates the subscription the server last reported; null when there is none. */
    Task<HttpsCallableResult> clear();

    /** Saves the user's info (nickname, photo address) with the account. */
    Task<HttpsCallableResult> saveUserInfo(String nickname, String photoUrl);

    /** The account info the server keeps, or null when the call fails. Blocks: not on the main thread. */
    Map<String, Object> getAccountInfo();

    /** A new access token for the content backend, or null when the call fails. Blocks: not on the main thread. */
    String getAccessToken();

    /** This app instance's id. Blocks: not on the main thread. */
    String getInstanceId();

    /** This device's id (Settings.Secure.ANDROID_ID). */
    String getDeviceId();

    final class Companion {
        public static final Companion INSTANCE = new Companion();
        public static volatile Server instance;

        private Companion() {
        }
    }
}
