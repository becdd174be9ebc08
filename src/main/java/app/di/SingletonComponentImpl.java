/*
 * Builds the root object graph and the nested retained-activity, activity, fragment and view-model
 * containers that hand its objects out. The root holds five lazily built shared objects: a
 * database, app, data and sync repositories reached through getters, and a billing repository that
 * the view-model provider fills. Control flows downward: retainedComponentBuilder gives a retained
 * container, whose builder gives activity containers; each activity container gives fragment
 * builders and, via getHiltInternalFactoryFactory, a view-model builder whose provider map
 * constructs view models on demand. Every child keeps the root reference, so view models built
 * from one root share its repositories and database.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;

import ui.home.HomeFragment;

import io.mivalin.android.tordetra.TordetraApp;
import io.mivalin.android.tordetra.data.db.AppDatabase;
import io.mivalin.android.tordetra.ui.SignInActivity;
import io.mivalin.android.tordetra.ui.SignInActivityViewModel;
import io.mivalin.android.tordetra.ui.SplashActivity;
import io.mivalin.android.tordetra.ui.SplashActivityViewModel;
import io.mivalin.android.tordetra.ui.main.FirebaseUserViewModel;
import io.mivalin.android.tordetra.ui.main.MainActivity;
import io.mivalin.android.tordetra.ui.main.MainActivityViewModel;
import io.mivalin.android.tordetra.ui.main.components.PostListViewModel;
import io.mivalin.android.tordetra.ui.main.home.HomeViewModel;
import io.mivalin.android.tordetra.ui.main.home.components.TemplateListViewModel;
import io.mivalin.android.tordetra.ui.main.myposts.MyPosts;
import io.mivalin.android.tordetra.ui.main.myposts.MyPostsViewModel;
import io.mivalin.android.tordetra.ui.main.pro.ProViewModel;
import io.mivalin.android.tordetra.ui.main.templates.TemplatesViewModel;
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity;
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel;

import app.data.AppModule;
import app.data.DatabaseModule;

import postlist.PostComponent;

import javax.inject.Provider;

import io.mivalin.android.tordetra.data.AppRepository;
import io.mivalin.android.tordetra.data.DataRepository;

import app.repository.AppRepositoryImpl;
import app.repository.BillingRepository;

import app.data.sync.SyncRepository;

import app.ui.templatelist.TemplateListFragment;

import templates.TemplatesFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** @noinspection all*/
public final class SingletonComponentImpl extends AppInjectorBase {

    /**
     * Plain alias of this, handed to child builders so they can reach the root's shared objects.
     */
    public final SingletonComponentImpl selfRef = this;

    /**
     * Holds a MemoizedSentinel until getAppDatabase stores the database; volatile so the unlocked
     * first read in the getter sees a value fully published by another thread.
     */
    public volatile Object database = new MemoizedSentinel();

    /**
     * Sentinel until getAppRepository stores the repository; each memo field has its own sentinel
     * instance, which also serves as that field's lock while unset.
     */
    public volatile Object appRepository = new MemoizedSentinel();

    /**
     * Filled by getDataRepository; its separate sentinel keeps its lock apart from the other
     * fields' locks.
     */
    public volatile Object dataRepository = new MemoizedSentinel();

    /**
     * Filled by getSyncRepository from the app container rather than from appModule.
     */
    public volatile Object syncRepository = new MemoizedSentinel();

    /**
     * Filled in the ProViewModel branch of SwitchingProvider.get rather than by a getter of this
     * class.
     */
    public volatile Object billingRepository = new MemoizedSentinel();

    /**
     * Supplies the context for the database and for the application lookup in
     * getHiltInternalFactoryFactory; set once at construction.
     */
    public final AppModule appModule;

    public SingletonComponentImpl(AppModule appModuleParam) {
        this.appModule = appModuleParam;
    }

    // Scoped instances are created once, guarded by double-checked locking on the sentinel.
    public static AppRepository getAppRepository(SingletonComponentImpl component) {
        Object result = component.appRepository;

        // Fast path: once a call has stored the repository, later calls skip the lock and return
        // it directly.
        if (result instanceof MemoizedSentinel) {
            // Locks on the sentinel just read, so only callers racing for this one field wait on
            // each other.
            synchronized (result) {
                // Re-read under the lock: a thread that waited here finds the value another thread
                // stored and skips creation.
                result = component.appRepository;
                if (result instanceof MemoizedSentinel) {
                    // The first call may also create the database, taking the database lock while
                    // this lock is held; nothing here takes a repository lock while holding the
                    // database lock.
                    AppDatabase database = component.getAppDatabase();
                    result = AppRepositoryImpl.Companion.getInstance(database.getAppStateDao());
                    // Dagger's check throws if a reentrant call during creation already stored a
                    // different instance, which signals a dependency cycle.
                    DoubleCheck.reentrantCheck(component.appRepository, result);
                    // The volatile write publishes the repository; the old sentinel lives on only
                    // as the lock for threads already queued on it, which then re-read and find
                    // the value.
                    component.appRepository = result;
                }
            }
        }

        return (AppRepository) result;
    }

    /**
     * Same memoization as getAppRepository, but the instance comes from
     * DatabaseModule.provideRepository over the shared database.
     */
    public static DataRepository getDataRepository(SingletonComponentImpl component) {
        Object result = component.dataRepository;

        if (result instanceof MemoizedSentinel) {
            synchronized (result) {
                result = component.dataRepository;
                if (result instanceof MemoizedSentinel) {
                    // Creating the repository may first create the database, nesting the database
                    // lock inside this one.
                    result = DatabaseModule.provideRepository(component.getAppDatabase());
                    DoubleCheck.reentrantCheck(component.dataRepository, result);
                    component.dataRepository = result;
                }
            }
        }

        return (DataRepository) result;
    }

    /**
     * Memoizes the app container's web data source as the sync repository; TordetraApp.instance
     * must be set before the first call, or the lookup throws NullPointerException.
     */
    public static SyncRepository getSyncRepository(SingletonComponentImpl component) {
        Object result = component.syncRepository;

        if (result instanceof MemoizedSentinel) {
            synchronized (result) {
                result = component.syncRepository;
                if (result instanceof MemoizedSentinel) {
                    TordetraApp app = TordetraApp.instance;
                    // Whatever getWebDataSource returns first is cached, so later changes in the
                    // container do not reach this root.
                    result = app.getAppContainer().getWebDataSource();
                    DoubleCheck.reentrantCheck(component.syncRepository, result);
                    component.syncRepository = result;
                }
            }
        }

        return (SyncRepository) result;
    }

    /**
     * Instance method because it reads appModule; the app and data repository getters both call
     * it, so they share one database object per root.
     */
    public final AppDatabase getAppDatabase() {
        Object result = database;

        if (result instanceof MemoizedSentinel) {
            synchronized (result) {
                result = database;
                if (result instanceof MemoizedSentinel) {
                    // The context comes from the module that BaseApplication builds with the
                    // application itself.
                    Context context = appModule.context;
                    // Throws NullPointerException with Dagger's provider message if the module
                    // holds no context, before any database is built.
                    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
                    result = AppDatabase.Companion.getInstance(context);
                    DoubleCheck.reentrantCheck(database, result);
                    database = result;
                }
            }
        }

        return (AppDatabase) result;
    }

    /**
     * Has no body; BaseApplication.onCreate calls it, but it changes nothing on the app.
     */
    @Override
    public void inject(TordetraApp tordetraApp) {
    }

    /**
     * Each call returns a fresh builder bound to this root; no retained container is cached here.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedBuilder(selfRef);
    }

    /**
     * Builder with no inputs besides the root; every build call makes a new retained container.
     */
    public static final class ActivityRetainedBuilder implements ActivityRetainedComponentBuilder {

        public final SingletonComponentImpl appComponent;

        public ActivityRetainedBuilder(SingletonComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ActivityRetainedComponentImpl build() {
            return new ActivityRetainedComponentImpl(appComponent);
        }
    }

    /**
     * One instance per build call of ActivityRetainedBuilder; it memoizes its own lifecycle object
     * and passes itself and the root to the activity containers it builds.
     */
    public static final class ActivityRetainedComponentImpl extends ActivityRetainedInjectorBase {

        public final ActivityRetainedComponentImpl selfRef = this;

        /**
         * Sentinel per retained container, so each retained container gets its own lifecycle
         * rather than sharing one through the root.
         */
        public volatile Object lifecycle = new MemoizedSentinel();

        public final SingletonComponentImpl appComponent;

        public ActivityRetainedComponentImpl(SingletonComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * Same sentinel-and-lock pattern as the root getters, but scoped to this container: two
         * retained containers yield two different lifecycle objects.
         */
        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            Object result = lifecycle;

            if (result instanceof MemoizedSentinel) {
                synchronized (result) {
                    result = lifecycle;
                    if (result instanceof MemoizedSentinel) {
                        result = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
                        DoubleCheck.reentrantCheck(lifecycle, result);
                        lifecycle = result;
                    }
                }
            }

            return (ActivityRetainedLifecycle) result;
        }

        /**
         * Each call gives a new builder, so every activity gets its own activity container sharing
         * this retained container.
         */
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilderImpl(appComponent, selfRef);
        }

        /**
         * Collects the activity and hands it, with both parent containers, to a new activity
         * container.
         */
        public static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {

            /**
             * Stays null if activity() is never called; build passes the null along without
             * checking.
             */
            public Activity activity;

            public final SingletonComponentImpl appComponent;

            public final ActivityRetainedComponentImpl retainedComponent;

            public ActivityComponentBuilderImpl(SingletonComponentImpl appComponent,
                    ActivityRetainedComponentImpl retainedComponent) {
                this.appComponent = appComponent;
                this.retainedComponent = retainedComponent;
            }

            /**
             * Returns this builder so calls chain as activity(a).build().
             */
            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                this.activity = activity;
                return this;
            }

            @Override
            public ActivityComponentImpl build() {
                // Each build makes a new container; calling build twice gives two containers for
                // the same activity.
                return new ActivityComponentImpl(appComponent, retainedComponent, activity);
            }
        }

        /**
         * View-model container holding one lazily made provider per view model type; the providers
         * reach the shared repositories through appComponent.
         */
        public static final class ViewModelComponentImpl extends ViewModelInjectorBase {

            /**
             * These provider fields start null, are filled on the first getHiltViewModelMap call
             * and are reused by later calls on the same container.
             */
            public volatile Provider<FirebaseUserViewModel> firebaseUserViewModel;

            public volatile Provider<HomeViewModel> homeViewModel;

            public volatile Provider<MainActivityViewModel> mainActivityViewModel;

            public volatile Provider<MyPostsViewModel> myPostsViewModel;

            public volatile Provider<PostEditorActivityViewModel> postEditorViewModel;

            public volatile Provider<PostListViewModel> postListViewModel;

            public volatile Provider<ProViewModel> proViewModel;

            public volatile Provider<SignInActivityViewModel> signInViewModel;

            public volatile Provider<SplashActivityViewModel> splashViewModel;

            public volatile Provider<TemplateListViewModel> templateListViewModel;

            public volatile Provider<TemplatesViewModel> templatesViewModel;

            /**
             * Passed to every SwitchingProvider, which reaches the root through this container.
             */
            public final ViewModelComponentImpl selfRef = this;

            public final SingletonComponentImpl appComponent;

            public final ActivityRetainedComponentImpl retainedComponent;

            public ViewModelComponentImpl(SingletonComponentImpl appComponent,
                    ActivityRetainedComponentImpl retainedComponent, SavedStateHandle holderParam) {
                this.appComponent = appComponent;
                this.retainedComponent = retainedComponent;
            }

            /**
             * Builds an eleven-entry map from fully qualified class name to provider, creating any
             * missing provider on the way; the ids 0 to 10 passed to SwitchingProvider must match
             * the branches of its get.
             */
            @Override
            public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
                // Sized for the eleven entries added below.
                MapBuilder mapBuilder = MapBuilder.newMapBuilder(11);
                // Reads the volatile field into a local once, so the null test and the map entry
                // use the same provider even if another thread fills the field meanwhile.
                Provider<FirebaseUserViewModel> firebaseUserViewModel = this.firebaseUserViewModel;
                if (firebaseUserViewModel == null) {
                    // The id picks the branch of SwitchingProvider.get that builds the class named
                    // in the key below.
                    firebaseUserViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 0);
                    this.firebaseUserViewModel = firebaseUserViewModel;
                }
                // Key is the view model's fully qualified class name, matching the name listed in
                // getHiltInternalFactoryFactory.
                mapBuilder.put("io.mivalin.android.tordetra.ui.main.FirebaseUserViewModel", firebaseUserViewModel);
                Provider<HomeViewModel> homeViewModel = this.homeViewModel;
                if (homeViewModel == null) {
                    homeViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 1);
                    this.homeViewModel = homeViewModel;
                }
                mapBuilder.put("io.mivalin.android.tordetra.ui.main.home.HomeViewModel", homeViewModel);
                Provider<MainActivityViewModel> mainActivityViewModel = this.mainActivityViewModel;
                if (mainActivityViewModel == null) {
                    mainActivityViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 2);
                    this.mainActivityViewModel = mainActivityViewModel;
                }
                mapBuilder.put("io.mivalin.android.tordetra.ui.main.MainActivityViewModel", mainActivityViewModel);
                Provider<MyPostsViewModel> myPostsViewModel = this.myPostsViewModel;
                if (myPostsViewModel == null) {
                    myPostsViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 3);
                    this.myPostsViewModel = myPostsViewModel;
                }
                mapBuilder.put("io.mivalin.android.tordetra.ui.main.myposts.MyPostsViewModel", myPostsViewModel);
                Provider<PostEditorActivityViewModel> postEditorViewModel = this.postEditorViewModel;
                if (postEditorViewModel == null) {
                    postEditorViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 4);
                    this.postEditorViewModel = postEditorViewModel;
                }
                mapBuilder.put("io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel", postEditorViewModel);
                Provider<PostListViewModel> postListViewModel = this.postListViewModel;
                if (postListViewModel == null) {
                    postListViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 5);
                    this.postListViewModel = postListViewModel;
                }
                mapBuilder.put("io.mivalin.android.tordetra.ui.main.components.PostListViewModel", postListViewModel);
                Provider<ProViewModel> proViewModel = this.proViewModel;
                if (proViewModel == null) {
                    // Id 6 is the branch that also creates the billing repository, on its first
                    // get rather than here.
                    proViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 6);
                    this.proViewModel = proViewModel;
                }
                mapBuilder.put("io.mivalin.android.tordetra.ui.main.pro.ProViewModel", proViewModel);
                Provider<SignInActivityViewModel> signInViewModel = this.signInViewModel;
                if (signInViewModel == null) {
                    signInViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 7);
                    this.signInViewModel = signInViewModel;
                }
                mapBuilder.put("io.mivalin.android.tordetra.ui.SignInActivityViewModel", signInViewModel);
                Provider<SplashActivityViewModel> splashViewModel = this.splashViewModel;
                if (splashViewModel == null) {
                    splashViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 8);
                    this.splashViewModel = splashViewModel;
                }
                mapBuilder.put("io.mivalin.android.tordetra.ui.SplashActivityViewModel", splashViewModel);
                Provider<TemplateListViewModel> templateListViewModel = this.templateListViewModel;
                if (templateListViewModel == null) {
                    templateListViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 9);
                    this.templateListViewModel = templateListViewModel;
                }
                mapBuilder.put("io.mivalin.android.tordetra.ui.main.home.components.TemplateListViewModel", templateListViewModel);
                Provider<TemplatesViewModel> templatesViewModel = this.templatesViewModel;
                if (templatesViewModel == null) {
                    templatesViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 10);
                    this.templatesViewModel = templatesViewModel;
                }
                mapBuilder.put("io.mivalin.android.tordetra.ui.main.templates.TemplatesViewModel", templatesViewModel);
                // No view model exists yet; each is built only when its provider's get is called.
                return mapBuilder.build();
            }

            /**
             * One provider class for all eleven view models: the int id picks the constructor
             * branch in get, and each get call builds a new view model.
             */
            public static final class SwitchingProvider<T> implements Provider<T> {

                public final ViewModelComponentImpl viewModelComponent;

                /**
                 * Valid ids are 0 to 10; any other value reaches the default branch and throws
                 * AssertionError carrying the id.
                 */
                public final int id;

                /**
                 * Dependencies are looked up through viewModelComponent.appComponent when get
                 * runs.
                 */
                public SwitchingProvider(SingletonComponentImpl appComponent,
                        ActivityRetainedComponentImpl retainedComponent,
                        ViewModelComponentImpl viewModelComponent, int id) {
                    this.viewModelComponent = viewModelComponent;
                    this.id = id;
                }

                @Override
                @SuppressWarnings("unchecked")
                public T get() {
                    // Each branch fetches repositories through the root's memoized getters, so the
                    // new view models share the same repository instances.
                    switch (id) {
                        case 0: // io.mivalin.android.tordetra.ui.main.FirebaseUserViewModel
                        return (T) new FirebaseUserViewModel(getAppRepository(viewModelComponent.appComponent));

                        case 1: // io.mivalin.android.tordetra.ui.main.home.HomeViewModel
                        // Argument order follows each constructor: HomeViewModel takes the data
                        // repository first, while PostEditorActivityViewModel takes the app
                        // repository first.
                        return (T) new HomeViewModel(getDataRepository(viewModelComponent.appComponent), getAppRepository(viewModelComponent.appComponent));

                        case 2: // io.mivalin.android.tordetra.ui.main.MainActivityViewModel
                        // Calling getSyncRepository here requires TordetraApp.instance to be set
                        // by the time this view model is first requested.
                        return (T) new MainActivityViewModel(getDataRepository(viewModelComponent.appComponent), getSyncRepository(viewModelComponent.appComponent), getAppRepository(viewModelComponent.appComponent));

                        case 3: // io.mivalin.android.tordetra.ui.main.myposts.MyPostsViewModel
                        return (T) new MyPostsViewModel(getDataRepository(viewModelComponent.appComponent), getAppRepository(viewModelComponent.appComponent));

                        case 4: // io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel
                        return (T) new PostEditorActivityViewModel(getAppRepository(viewModelComponent.appComponent), getDataRepository(viewModelComponent.appComponent));

                        case 5: // io.mivalin.android.tordetra.ui.main.components.PostListViewModel
                        return (T) new PostListViewModel(getDataRepository(viewModelComponent.appComponent));

                        case 6: // io.mivalin.android.tordetra.ui.main.pro.ProViewModel
                        {
                            // The billing repository is memoized inline on the root's
                            // billingRepository field, using the same sentinel check, lock and
                            // re-read as the getters.
                            SingletonComponentImpl appComponent = viewModelComponent.appComponent;
                            Object billing = appComponent.billingRepository;
                            if (billing instanceof MemoizedSentinel) {
                                synchronized (billing) {
                                    billing = appComponent.billingRepository;
                                    if (billing instanceof MemoizedSentinel) {
                                        TordetraApp app = TordetraApp.instance;
                                        // Read from the app container on the first ProViewModel
                                        // request; later requests reuse the cached object.
                                        billing = app.getAppContainer().getRepository();
                                        // Throws NullPointerException if the container returns
                                        // null, before the field is written, so the sentinel stays
                                        // and a later request tries again.
                                        Objects.requireNonNull(billing,
                                                "Cannot return null from a non-@Nullable @Provides method");
                                        DoubleCheck.reentrantCheck(appComponent.billingRepository, billing);
                                        appComponent.billingRepository = billing;
                                    }
                                }
                            }
                            // Argument order is billing, data, then app repository.
                            return (T) new ProViewModel((BillingRepository) billing, getDataRepository(viewModelComponent.appComponent), getAppRepository(viewModelComponent.appComponent));
                        }

                        case 7: // io.mivalin.android.tordetra.ui.SignInActivityViewModel
                        // Needs all three getters: getAppRepository runs first and creates the
                        // database, so getDataRepository then finds it cached.
                        return (T) new SignInActivityViewModel(getAppRepository(viewModelComponent.appComponent), getSyncRepository(viewModelComponent.appComponent), getDataRepository(viewModelComponent.appComponent));

                        case 8: // io.mivalin.android.tordetra.ui.SplashActivityViewModel
                        // Same TordetraApp.instance precondition as the MainActivityViewModel
                        // branch.
                        return (T) new SplashActivityViewModel(getAppRepository(viewModelComponent.appComponent), getSyncRepository(viewModelComponent.appComponent));

                        case 9: // io.mivalin.android.tordetra.ui.main.home.components.TemplateListViewModel
                        return (T) new TemplateListViewModel(getDataRepository(viewModelComponent.appComponent));

                        case 10: // io.mivalin.android.tordetra.ui.main.templates.TemplatesViewModel
                        return (T) new TemplatesViewModel(getDataRepository(viewModelComponent.appComponent), getAppRepository(viewModelComponent.appComponent));

                        default: throw new AssertionError(id);
                    }
                }
            }
        }

        /**
         * Created by ActivityComponentImpl.getHiltInternalFactoryFactory; collects a
         * SavedStateHandle, and each build returns a new view-model container.
         */
        public static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {

            /**
             * Null until savedStateHandle is called; build passes it along unchecked.
             */
            public SavedStateHandle holder;

            public final SingletonComponentImpl appComponent;

            public final ActivityRetainedComponentImpl retainedComponent;

            public ViewModelComponentBuilderImpl(SingletonComponentImpl appComponent,
                    ActivityRetainedComponentImpl retainedComponent) {
                this.appComponent = appComponent;
                this.retainedComponent = retainedComponent;
            }

            /**
             * Returns this builder so the handle setter chains into build.
             */
            @Override
            public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                this.holder = handle;
                return this;
            }

            @Override
            public ViewModelComponentImpl build() {
                return new ViewModelComponentImpl(appComponent, retainedComponent, holder);
            }

        }

        /**
         * Activity-level container: exposes the four activity inject methods, hands out fragment
         * builders and supplies the view-model factory inputs.
         */
        public static final class ActivityComponentImpl extends ActivityInjectorBase {

            public final ActivityComponentImpl selfRef = this;

            public final SingletonComponentImpl appComponent;

            public final ActivityRetainedComponentImpl retainedComponent;

            public ActivityComponentImpl(SingletonComponentImpl appComponent,
                    ActivityRetainedComponentImpl retainedComponent, Activity activityParam) {
                this.appComponent = appComponent;
                this.retainedComponent = retainedComponent;
            }

            /**
             * Has no body, so the splash activity is left unchanged; the three activity inject
             * methods below are empty as well.
             */
            @Override
            public void injectSplashActivity(
                    SplashActivity splashActivity) {

            }

            @Override
            public void injectSignInActivity(
                    SignInActivity signInActivity) {

            }

            @Override
            public void injectMainActivity(
                    MainActivity mainActivity) {

            }

            @Override
            public void injectPostEditorActivity(
                    PostEditorActivity postEditorActivity) {

            }

            /**
             * Each call creates a new fragment builder tied to this activity container and its
             * parents.
             */
            @Override
            public FragmentComponentBuilder fragmentComponentBuilder() {
                return new FragmentComponentBuilderImpl(appComponent, retainedComponent, selfRef);
            }

            /**
             * Builds the factory inputs anew on every call: the application, the set of class
             * names that have providers in the view-model map, and a new view-model builder.
             */
            @Override
            public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
                // Throws ClassCastException if the module context's application context is not an
                // Application.
                Application applicationContext = (Application) appComponent.appModule.context.getApplicationContext();
                Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable @Provides method");
                // These eleven names must equal the keys of getHiltViewModelMap, entry for entry.
                ArrayList list = new ArrayList<>(11);
                list.add("io.mivalin.android.tordetra.ui.main.FirebaseUserViewModel");
                list.add("io.mivalin.android.tordetra.ui.main.home.HomeViewModel");
                list.add("io.mivalin.android.tordetra.ui.main.MainActivityViewModel");
                list.add("io.mivalin.android.tordetra.ui.main.myposts.MyPostsViewModel");
                list.add("io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel");
                list.add("io.mivalin.android.tordetra.ui.main.components.PostListViewModel");
                list.add("io.mivalin.android.tordetra.ui.main.pro.ProViewModel");
                list.add("io.mivalin.android.tordetra.ui.SignInActivityViewModel");
                list.add("io.mivalin.android.tordetra.ui.SplashActivityViewModel");
                list.add("io.mivalin.android.tordetra.ui.main.home.components.TemplateListViewModel");
                list.add("io.mivalin.android.tordetra.ui.main.templates.TemplatesViewModel");
                // Picks the set form by size: empty gives emptySet, one gives a singleton, more
                // gives an unmodifiable HashSet; with the eleven names here the third branch runs.
                Set set = list.isEmpty() ? Collections.emptySet()
                        : list.size() == 1 ? Collections.singleton(list.get(0))
                        : Collections.unmodifiableSet(new HashSet<>(list));
                // Bound to this activity's root and retained container, so every view-model
                // container made through this factory shares them.
                ViewModelComponentBuilder builder = new ViewModelComponentBuilderImpl(appComponent, retainedComponent);
                return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(applicationContext, set, builder);
            }

            /**
             * Collects the fragment and builds a fragment container under this activity container.
             */
            public static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {

                /**
                 * Null until fragment() is called; build passes it along unchecked.
                 */
                public Fragment fragment;

                public final SingletonComponentImpl appComponent;

                public final ActivityRetainedComponentImpl retainedComponent;

                public final ActivityComponentImpl activityComponent;

                public FragmentComponentBuilderImpl(SingletonComponentImpl appComponent,
                        ActivityRetainedComponentImpl retainedComponent,
                        ActivityComponentImpl activityComponent) {
                    this.appComponent = appComponent;
                    this.retainedComponent = retainedComponent;
                    this.activityComponent = activityComponent;
                }

                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    this.fragment = fragment;
                    return this;
                }

                @Override
                public FragmentComponentImpl build() {
                    // Each build makes a new fragment container.
                    return new FragmentComponentImpl(appComponent, retainedComponent, activityComponent, fragment);
                }
            }

            /**
             * Fragment-level container; its five inject methods have no body, so calling them
             * leaves the fragments unchanged.
             */
            public static final class FragmentComponentImpl extends FragmentInjectorBase {

                public final ActivityComponentImpl activityComponent;

                public FragmentComponentImpl(SingletonComponentImpl appComponent,
                        ActivityRetainedComponentImpl retainedComponent,
                        ActivityComponentImpl activityComponent, Fragment fragmentParam) {
                    this.activityComponent = activityComponent;
                }

                /**
                 * Overloaded inject: this one takes a TemplateListFragment and a later one a
                 * PostComponent, and the argument type picks between them.
                 */
                @Override
                public void inject(
                        TemplateListFragment templateListFragment) {

                }

                @Override
                public void injectHomeFragment(
                        HomeFragment homeFragment) {

                }

                @Override
                public void inject(
                        PostComponent postComponent) {

                }

                @Override
                public void injectTemplatesFragment(
                        TemplatesFragment templatesFragment) {

                }

                @Override
                public void injectFragment(
                        MyPosts myPostsFragment) {

                }
            }
        }
    }
}
