/*
 * Provides the app's single DataRepository. It combines the given database with executors from the
 * app container, storage DAOs from the AppStorageHolder singleton, a main and a backup ApiService
 * from lazy delegates, and a WebDataSource. Each dependency is checked before construction, and
 * after the first call the same repository is returned every time.
 */
package app.data;

import api.ContentApi;
import api.ApiServices;

import di.InjectionModule;

import io.mivalin.android.tordetra.data.DataRepository;

import app.di.AppExecutors;

import io.mivalin.android.tordetra.TordetraApp;
import io.mivalin.android.tordetra.data.db.AppDatabase;

import kotlin.Lazy;

import app.repository.DataRepositoryImpl;

import kotlin.jvm.internal.Intrinsics;

import app.storage.dao.AppStorageHolder;
import app.storage.dao.ActivityRef;
import app.storage.dao.PostStorage;
import app.storage.dao.TemplateStorage;

import app.data.sync.SyncRepository;

public final class DatabaseModule implements InjectionModule {

	public static DataRepository provideRepository(AppDatabase appDatabase) {
		Intrinsics.checkNotNullParameter(appDatabase, "appDatabase");
		DataRepositoryImpl.Companion companion = DataRepositoryImpl.Companion;
		// TordetraApp.instance must already be set; this method reads the app container from it
		// twice.
		TordetraApp app = TordetraApp.instance;
		Intrinsics.checkNotNull(app);
		AppExecutors executors = app.getAppContainer().executors;
		AppStorageHolder.Companion storage = AppStorageHolder.companion;
		ActivityRef themeStorageDao = storage.getInstance().jsonStore;
		TemplateStorage templateStorageDao = storage.getInstance().imageStore;
		PostStorage postStorageDao = storage.getInstance().postStore;
		ApiServices apiServices = ApiServices.Companion;
		// All dependencies, including both API services, are resolved on every call, even when the
		// repository already exists, because these lookups run before the instance check.
		Object api = ((Lazy) ApiServices.canaApi$delegate).getValue();
		Intrinsics.checkNotNullExpressionValue(api, "<get-api>(...)");
		ContentApi apiService = (ContentApi) api;
		Object backupApi = ((Lazy) ApiServices.calvaryApi$delegate).getValue();
		Intrinsics.checkNotNullExpressionValue(backupApi, "<get-backupApi>(...)");
		ContentApi backupApiService = (ContentApi) backupApi;
		TordetraApp currentApp = TordetraApp.instance;
		Intrinsics.checkNotNull(currentApp);
		SyncRepository webDataSource = currentApp.getAppContainer().getWebDataSource();
		Intrinsics.checkNotNullParameter(executors, "executor");
		Intrinsics.checkNotNullParameter(themeStorageDao, "themeStorageDao");
		Intrinsics.checkNotNullParameter(templateStorageDao, "templateStorageDao");
		Intrinsics.checkNotNullParameter(postStorageDao, "postStorageDao");
		Intrinsics.checkNotNullParameter(apiService, "sampleAPIService");
		Intrinsics.checkNotNullParameter(backupApiService, "sampleBackupAPIService");
		Intrinsics.checkNotNullParameter(webDataSource, "webDataSource");
		Intrinsics.checkNotNullParameter(appDatabase, "appDatabase");
		// Double-checked creation of the shared repository instance
		DataRepositoryImpl instance = DataRepositoryImpl.instance;
		// The second read inside the lock on the companion keeps two threads from each building a
		// repository. Once an instance exists, later calls return it and the appDatabase they pass
		// has no effect.
		if (instance == null) {
			synchronized (companion) {
				instance = DataRepositoryImpl.instance;
				if (instance == null) {
					instance = new DataRepositoryImpl(executors.executor, themeStorageDao, templateStorageDao,
							postStorageDao, apiService, backupApiService, webDataSource, appDatabase);
					DataRepositoryImpl.instance = instance;
				}
			}
		}
		return instance;
	}
}
