package app.data.sync;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.f0_2;

import java.util.List;
import java.util.concurrent.Executor;

import app.entity.SubscriptionEntity;
import app.state.UiState;
import app.status.SyncStatus;
import app.subscription.SubscriptionDao;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SyncRepository {
    public static final Config Companion = new Config(null);

    public static volatile SyncRepository instance;
    public final Executor executor;
    public final SubscriptionDao database;
    public final LiveData<UiState> selectedItem;
    public final LiveData<String> title;
    public final LiveData<UiState> currentItem;
    public final LiveData<List<SubscriptionEntity>> entries;
    public final f0_2<UiState> pagedItems;
    public final LiveData<Boolean> busy;
    public final LiveData<Boolean> hasPending;
    public final LiveData<SyncStatus> summary;

    public SyncRepository(Executor executor, SubscriptionDao subscriptionDao, DefaultConstructorMarker defaultConstructorMarker) {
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

    public static final class Config {
        public Config(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
