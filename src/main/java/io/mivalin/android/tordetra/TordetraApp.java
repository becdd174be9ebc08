/*
 * Sets up process-wide state when the Android application starts, and hands out shared
 * repositories. The constructor publishes the instance for getAppContext. onCreate then runs
 * ProviderInstaller and a TLS 1.2 context set-up, builds an OkHttp client carrying RetryInterceptor,
 * installs a Picasso built on it as the singleton, and finally creates the AppContainer. AppContainer gets the
 * database and repository at once and creates the sync, billing and billing-repository objects
 * lazily through double-checked singletons, so the first caller's arguments decide each instance
 * for the rest of the process.
 */
package io.mivalin.android.tordetra;

import android.content.Context;
import android.util.Log;

import app.data.sync.SyncRepository;
import app.di.AppExecutors;
import app.di.BaseApplication;
import app.repository.AppRepositoryImpl;
import app.repository.BillingRepository;
import app.subscription.Server;
import app.subscription.ServerImpl;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import io.mivalin.android.tordetra.billing.BillingClientLifecycle;
import io.mivalin.android.tordetra.data.AppRepository;
import io.mivalin.android.tordetra.data.db.AppDatabase;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import localdata.LocalDataSource;

public final class TordetraApp extends BaseApplication {
    /**
     * Assigned in the constructor rather than in onCreate, so it is non-null as soon as the
     * application object exists.
     */
    public static TordetraApp instance;
    /**
     * Null until the last step of onCreate; if an earlier step throws, it stays null and
     * getAppContainer returns null.
     */
    public AppContainer appContainer;

    public TordetraApp() {
        instance = this;
    }

    /**
     * requireNonNull throws NullPointerException when no TordetraApp has been constructed yet,
     * instead of returning null.
     */
    public static final Context getAppContext() {
        TordetraApp tordetraApp = instance;
        Objects.requireNonNull(tordetraApp);
        Context applicationContext = tordetraApp.getApplicationContext();
        return applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One try covers all four steps, so if ProviderInstaller throws, the TLS steps are
        // skipped; every caught failure is only printed and onCreate goes on to the image set-up.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // HTTP client that retries failed requests, used as the image downloader
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Must be added before the client is built, since the client is made from this builder.
        clientBuilder.addInterceptor(new RetryInterceptor());
        OkHttpClient client = clientBuilder.build();

        // Build the Picasso instance and install it as the singleton
        final Context applicationContext = getApplicationContext();
        OkHttp3Downloader downloader = new OkHttp3Downloader(client);
        Picasso picasso = new Picasso.Builder(applicationContext).downloader(downloader).build();
        // If a singleton is already set, the IllegalStateException ends onCreate before
        // appContainer is created.
        Picasso.setSingletonInstance(picasso);
        // Created last, so the container exists only after the image set-up has succeeded.
        appContainer = new AppContainer();
    }

    public final AppContainer getAppContainer() {
        return appContainer;
    }

    /**
     * Inner class that reads the context through TordetraApp.this, so it must be created after
     * the application has a base context, as onCreate does.
     */
    public final class AppContainer {

        public final AppRepository appRepository;
        public final AppExecutors executors;

        /**
         * The database and AppRepositoryImpl instances are obtained at construction; the sync and
         * billing objects are built only when their getters run.
         */
        public AppContainer() {
            final Context applicationContext =
                TordetraApp.this.getApplicationContext();
            AppDatabase database = AppDatabase.Companion.getInstance(applicationContext);
            appRepository = AppRepositoryImpl.Companion.getInstance(database.getAppStateDao());
            executors = new AppExecutors();
        }

        /**
         * Two double-checked singletons in order: Server first, then SyncRepository built from
         * executors.networkIO and that server. Once SyncRepository.instance is set, later calls
         * return it unchanged, so a second AppContainer still gets the networkIO of the first one.
         */
        public final SyncRepository getWebDataSource() {
            SyncRepository.Config companion = SyncRepository.Companion;
            AppExecutors executors = this.executors;
            Server.Companion serverCompanion = Server.Companion.INSTANCE;
            Server callableFunctions = Server.Companion.instance;
            if (callableFunctions == null) {
                synchronized (serverCompanion) {
                    callableFunctions = Server.Companion.instance;
                    if (callableFunctions == null) {
                        callableFunctions = new ServerImpl();
                        Server.Companion.instance = callableFunctions;
                    }
                }
            }
            SyncRepository webDataSource = SyncRepository.instance;
            if (webDataSource == null) {
                synchronized (companion) {
                    webDataSource = SyncRepository.instance;
                    if (webDataSource == null) {
                        webDataSource = new SyncRepository(executors.networkIO, callableFunctions, null);
                        SyncRepository.instance = webDataSource;
                    }
                }
            }
            return webDataSource;
        }

        /**
         * Both calls go through the same Companion singleton, so the logged skuDetails belongs to
         * the object returned.
         */
        public final BillingClientLifecycle getBillingLifecycle() {
            Log.i("TEST", String.valueOf(BillingClientLifecycle.Companion.getInstance(TordetraApp.this).skuDetails));

            return BillingClientLifecycle.Companion.getInstance(TordetraApp.this);
        }

        /**
         * Builds dependencies in a fixed order: LocalDataSource with diskIO and the database, then
         * getWebDataSource, then getBillingLifecycle. They reach BillingRepository only on its
         * first creation; later calls still run the getters but return the existing repository.
         */
        public final BillingRepository getRepository() {
            BillingRepository.Companion companion = BillingRepository.Companion;
            LocalDataSource.Companion localCompanion = LocalDataSource.companion;
            AppExecutors executors = this.executors;
            AppDatabase database = AppDatabase.Companion.getInstance(TordetraApp.this);
            LocalDataSource localDataSource = LocalDataSource.instance;
            if (localDataSource == null) {
                synchronized (localCompanion) {
                    localDataSource = LocalDataSource.instance;
                    if (localDataSource == null) {
                        localDataSource = new LocalDataSource(executors.diskIO, database);
                        LocalDataSource.instance = localDataSource;
                    }
                }
            }
            SyncRepository webDataSource = getWebDataSource();
            BillingClientLifecycle billingClientLifecycle = getBillingLifecycle();
            BillingRepository repository = BillingRepository.instance;
            if (repository == null) {
                synchronized (companion) {
                    repository = BillingRepository.instance;
                    if (repository == null) {
                        repository = new BillingRepository(localDataSource, webDataSource, billingClientLifecycle);
                        BillingRepository.instance = repository;
                    }
                }
            }

            return repository;
        }
    }
}
