/*
 * Provides the app's single DataRepository. It combines the given database with executors from the
 * app container, storage DAOs from the AppStorageHolder singleton, a main and a backup ApiService
 * from lazy delegates, and a WebDataSource. Each dependency is checked before construction, and
 * after the first call the same repository is returned every time.
 */
package app.data;

import api.ApiService;
import api.ApiServices;

import di.InjectionModule;

import domain.DataRepository;

import app.di.AppExecutors;

import io.mivalin.android.tordetra.TordetraApp;
import io.mivalin.android.tordetra.data.db.AppDatabase;

import lazy.LazyValue;

import app.repository.DataRepositoryImpl;

import runtime.RuntimeChecks;

import app.storage.dao.AppStorageHolder;
import storage.PostStorageDao;
import storage.TemplateStorageDao;
import storage.ThemeStorageDao;

import web.WebDataSource;

public final class DatabaseModule implements InjectionModule {

	public static DataRepository provideRepository(AppDatabase appDatabase) {
		RuntimeChecks.checkParameter(appDatabase, "appDatabase");
		DataRepositoryImpl.Companion companion = DataRepositoryImpl.Companion;
		// TordetraApp.instance must already be set; this method reads the app container from it
		// twice.
		TordetraApp app = TordetraApp.instance;
		RuntimeChecks.checkNotNull(app);
		AppExecutors executors = app.getAppContainer().executors;
		AppStorageHolder.Companion storage = AppStorageHolder.Companion;
		ThemeStorageDao themeStorageDao = storage.getInstance().themeStorageDao;
		TemplateStorageDao templateStorageDao = storage.getInstance().templateStorageDao;
		PostStorageDao postStorageDao = storage.getInstance().postStorageDao;
		ApiServices apiServices = ApiServices.INSTANCE;
		// All dependencies, including both API services, are resolved on every call, even when the
		// repository already exists, because these lookups run before the instance check.
		Object api = ((LazyValue) ApiServices.apiDelegate).getValue();
		RuntimeChecks.checkExpression(api, "<get-api>(...)");
		ApiService apiService = (ApiService) api;
		Object backupApi = ((LazyValue) ApiServices.backupApiDelegate).getValue();
		RuntimeChecks.checkExpression(backupApi, "<get-backupApi>(...)");
		ApiService backupApiService = (ApiService) backupApi;
		TordetraApp currentApp = TordetraApp.instance;
		RuntimeChecks.checkNotNull(currentApp);
		WebDataSource webDataSource = currentApp.getAppContainer().getWebDataSource();
		RuntimeChecks.checkParameter(executors, "executor");
		RuntimeChecks.checkParameter(themeStorageDao, "themeStorageDao");
		RuntimeChecks.checkParameter(templateStorageDao, "templateStorageDao");
		RuntimeChecks.checkParameter(postStorageDao, "postStorageDao");
		RuntimeChecks.checkParameter(apiService, "sampleAPIService");
		RuntimeChecks.checkParameter(backupApiService, "sampleBackupAPIService");
		RuntimeChecks.checkParameter(webDataSource, "webDataSource");
		RuntimeChecks.checkParameter(appDatabase, "appDatabase");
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
