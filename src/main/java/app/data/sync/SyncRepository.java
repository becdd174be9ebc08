package app.data.sync;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;


import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.storage.SubscriptionEntity;
import app.state.UiState;
import app.status.SyncStatus;
import app.subscription.Server;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SyncRepository {
    public static final Config Companion = new Config(null);

    public static volatile SyncRepository instance;
    public final Executor executor;
    public final Server database;
    public final LiveData<UiState> selectedItem;
    public final LiveData<String> title;
    public final LiveData<UiState> currentItem;
    public final LiveData<List<SubscriptionEntity>> entries;
    public final MutableLiveData<UiState> pagedItems;
    public final LiveData<Boolean> busy;
    public final LiveData<Boolean> hasPending;
    public final LiveData<SyncStatus> summary;

    public SyncRepository(Executor executor, Server subscriptionDao, DefaultConstructorMarker defaultConstructorMarker) {
        this.executor = executor;
        this.database = subscriptionDao;

        this.entries = subscriptionDao.getEntries();
        this.busy = subscriptionDao.getBusy();
        this.currentItem = subscriptionDao.getCurrentItem();
        this.hasPending = subscriptionDao.getHasPending();
        this.selectedItem = subscriptionDao.getSelectedItem();
        this.title = subscriptionDao.getTitle();
        this.pagedItems = subscriptionDao.getPagedItems();
        this.summary = subscriptionDao.getSummary();
    }

    /** Verifies the instance id with the server (the answer lands in busy and currentItem). */
    public final void verifyInstanceId(String instanceId) {
        executor.execute(new InstanceTask(this, instanceId, 2));
    }

    /** The account info the server keeps (null when it can't be had). Blocks: not on the main thread. */
    public final Map<String, Object> getAccountInfo() {
        synchronized (SyncRepository.class) {
            return database.getAccountInfo();
        }
    }

    /** Checks whether the account is registered on another device (answer in hasPending, selectedItem). */
    public final void updateDeviceId(String deviceId) {
        executor.execute(new InstanceTask(this, deviceId, 1));
    }

    /** Saves the user's nickname and photo address with the account. */
    public final void uploadInstanceId(String nickname, String photoUrl) {
        executor.execute(() -> {
            synchronized (SyncRepository.class) {
                database.saveUserInfo(nickname, photoUrl);
            }
        });
    }

    /** Registers this install's instance id with the device id (the outcome lands in pagedItems). */
    public final void uploadDeviceInfo() {
        executor.execute(() -> new PurchaseTask(this, Objects.toString(database.getDeviceId(), ""),
                Objects.toString(database.getInstanceId(), ""), 0).run());
    }

    public static final class Config {
        public Config(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
