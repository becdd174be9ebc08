package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.o_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.p0_2;

import builders.ActivityBuilder;
import builders.FragmentBuilder;
import builders.RetainedBuilder;
import builders.ViewModelBuilder;

import home.HomeFragment;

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

import lifecycle.RetainedLifecycle;

import module.AppModule;
import module.DataModule;

import postlist.PostComponent;

import providers.ValueProvider;

import repository.AppRepository;
import io.mivalin.android.tordetra.data.DataRepository;

import scope.InstanceChecks;
import scope.UninitializedSentinel;

import app.repository.AppRepositoryImpl;
import app.repository.BillingRepository;

import app.data.sync.SyncRepository;

import app.ui.templatelist.TemplateListFragment;

import templates.TemplatesFragment;

import viewmodel.ViewModelFactories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** @noinspection all*/
public final class SingletonComponentImpl extends AppInjectorBase {

    public final SingletonComponentImpl selfRef = this;

    public volatile Object database = new UninitializedSentinel();

    public volatile Object appRepository = new UninitializedSentinel();

    public volatile Object dataRepository = new UninitializedSentinel();

    public volatile Object syncRepository = new UninitializedSentinel();

    public volatile Object billingRepository = new UninitializedSentinel();

    public final AppModule appModule;

    public SingletonComponentImpl(AppModule appModuleParam, SelectedTemplate demoModuleParam) {
        this.appModule = appModuleParam;
    }

    // Scoped instances are created once, guarded by double-checked locking on the sentinel.
    public static AppRepository getAppRepository(SingletonComponentImpl component) {
        Object result = component.appRepository;

        if (result instanceof UninitializedSentinel) {
            synchronized (result) {
                result = component.appRepository;
                if (result instanceof UninitializedSentinel) {
                    AppDatabase database = component.getAppDatabase();
                    result = AppRepositoryImpl.Companion.getInstance(database.appDao());
                    InstanceChecks.verifyNotReentrant(component.appRepository, result);
                    component.appRepository = result;
                }
            }
        }

        return (AppRepository) result;
    }

    public static DataRepository getDataRepository(SingletonComponentImpl component) {
        Object result = component.dataRepository;

        if (result instanceof UninitializedSentinel) {
            synchronized (result) {
                result = component.dataRepository;
                if (result instanceof UninitializedSentinel) {
                    result = DataModule.provideDataRepository(component.getAppDatabase());
                    InstanceChecks.verifyNotReentrant(component.dataRepository, result);
                    component.dataRepository = result;
                }
            }
        }

        return (DataRepository) result;
    }

    public static SyncRepository getSyncRepository(SingletonComponentImpl component) {
        Object result = component.syncRepository;

        if (result instanceof UninitializedSentinel) {
            synchronized (result) {
                result = component.syncRepository;
                if (result instanceof UninitializedSentinel) {
                    TordetraApp app = TordetraApp.instance;
                    result = app.getServices().getSyncRepository();
                    InstanceChecks.verifyNotReentrant(component.syncRepository, result);
                    component.syncRepository = result;
                }
            }
        }

        return (SyncRepository) result;
    }

    public final AppDatabase getAppDatabase() {
        Object result = database;

        if (result instanceof UninitializedSentinel) {
            synchronized (result) {
                result = database;
                if (result instanceof UninitializedSentinel) {
                    Context context = appModule.context;
                    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
                    result = AppDatabase.Companion.getInstance(context);
                    InstanceChecks.verifyNotReentrant(database, result);
                    database = result;
                }
            }
        }

        return (AppDatabase) result;
    }

    @Override
    public void inject(TordetraApp tordetraApp) {
    }

    @Override
    public RetainedBuilder b() {
        return new ActivityRetainedBuilder(selfRef, null);
    }

    public static final class ActivityRetainedBuilder implements RetainedBuilder {

        public final SingletonComponentImpl appComponent;

        public ActivityRetainedBuilder(SingletonComponentImpl appComponent, RetainedBuilderAccess access) {
            this.appComponent = appComponent;
        }
    }

    public static final class ActivityRetainedComponentImpl extends ActivityRetainedInjectorBase {

        public final ActivityRetainedComponentImpl selfRef = this;

        public volatile Object lifecycle = new UninitializedSentinel();

        public final SingletonComponentImpl appComponent;

        public ActivityRetainedComponentImpl(SingletonComponentImpl appComponent, RetainedComponentAccess access) {
            this.appComponent = appComponent;
        }

        @Override
        public RetainedLifecycle b() {
            Object result = lifecycle;

            if (result instanceof UninitializedSentinel) {
                synchronized (result) {
                    result = lifecycle;
                    if (result instanceof UninitializedSentinel) {
                        result = new dagger.hilt.android.internal.managers.c_2.d_2();
                        InstanceChecks.verifyNotReentrant(lifecycle, result);
                        lifecycle = result;
                    }
                }
            }

            return (RetainedLifecycle) result;
        }

        @Override
        public ActivityBuilder a() {
            return new ActivityComponentBuilder(appComponent, selfRef, null);
        }

        public static final class ActivityComponentBuilder implements ActivityBuilder {

            public Activity activity;

            public final SingletonComponentImpl appComponent;

            public final ActivityRetainedComponentImpl retainedComponent;

            public ActivityComponentBuilder(SingletonComponentImpl appComponent,
                    ActivityRetainedComponentImpl retainedComponent, ActivityBuilderAccess access) {
                this.appComponent = appComponent;
                this.retainedComponent = retainedComponent;
            }
        }

        public static final class ViewModelComponentImpl extends ViewModelInjectorBase {

            public volatile ValueProvider<FirebaseUserViewModel> firebaseUserViewModel;

            public volatile ValueProvider<HomeViewModel> homeViewModel;

            public volatile ValueProvider<MainActivityViewModel> mainActivityViewModel;

            public volatile ValueProvider<MyPostsViewModel> myPostsViewModel;

            public volatile ValueProvider<PostEditorActivityViewModel> postEditorViewModel;

            public volatile ValueProvider<PostListViewModel> postListViewModel;

            public volatile ValueProvider<ProViewModel> proViewModel;

            public volatile ValueProvider<SignInActivityViewModel> signInViewModel;

            public volatile ValueProvider<SplashActivityViewModel> splashViewModel;

            public volatile ValueProvider<TemplateListViewModel> templateListViewModel;

            public volatile ValueProvider<TemplatesViewModel> templatesViewModel;

            public final ViewModelComponentImpl selfRef = this;

            public final SingletonComponentImpl appComponent;

            public final ActivityRetainedComponentImpl retainedComponent;

            public ViewModelComponentImpl(SingletonComponentImpl appComponent,
                    ActivityRetainedComponentImpl retainedComponent, n0_2 holderParam) {
                this.appComponent = appComponent;
                this.retainedComponent = retainedComponent;
            }

            @Override
            public Map<String, ValueProvider<p0_2>> createViewModelMap() {
                e0_2 mapBuilder = new e0_2(11);
                ValueProvider<FirebaseUserViewModel> firebaseUserViewModel = this.firebaseUserViewModel;
                if (firebaseUserViewModel == null) {
                    firebaseUserViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 0);
                    this.firebaseUserViewModel = firebaseUserViewModel;
                }
                ((Map) mapBuilder.a).put("io.mivalin.android.tordetra.ui.main.FirebaseUserViewModel", firebaseUserViewModel);
                ValueProvider<HomeViewModel> homeViewModel = this.homeViewModel;
                if (homeViewModel == null) {
                    homeViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 1);
                    this.homeViewModel = homeViewModel;
                }
                ((Map) mapBuilder.a).put("io.mivalin.android.tordetra.ui.main.home.HomeViewModel", homeViewModel);
                ValueProvider<MainActivityViewModel> mainActivityViewModel = this.mainActivityViewModel;
                if (mainActivityViewModel == null) {
                    mainActivityViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 2);
                    this.mainActivityViewModel = mainActivityViewModel;
                }
                ((Map) mapBuilder.a).put("io.mivalin.android.tordetra.ui.main.MainActivityViewModel", mainActivityViewModel);
                ValueProvider<MyPostsViewModel> myPostsViewModel = this.myPostsViewModel;
                if (myPostsViewModel == null) {
                    myPostsViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 3);
                    this.myPostsViewModel = myPostsViewModel;
                }
                ((Map) mapBuilder.a).put("io.mivalin.android.tordetra.ui.main.myposts.MyPostsViewModel", myPostsViewModel);
                ValueProvider<PostEditorActivityViewModel> postEditorViewModel = this.postEditorViewModel;
                if (postEditorViewModel == null) {
                    postEditorViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 4);
                    this.postEditorViewModel = postEditorViewModel;
                }
                ((Map) mapBuilder.a).put("io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel", postEditorViewModel);
                ValueProvider<PostListViewModel> postListViewModel = this.postListViewModel;
                if (postListViewModel == null) {
                    postListViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 5);
                    this.postListViewModel = postListViewModel;
                }
                ((Map) mapBuilder.a).put("io.mivalin.android.tordetra.ui.main.components.PostListViewModel", postListViewModel);
                ValueProvider<ProViewModel> proViewModel = this.proViewModel;
                if (proViewModel == null) {
                    proViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 6);
                    this.proViewModel = proViewModel;
                }
                ((Map) mapBuilder.a).put("io.mivalin.android.tordetra.ui.main.pro.ProViewModel", proViewModel);
                ValueProvider<SignInActivityViewModel> signInViewModel = this.signInViewModel;
                if (signInViewModel == null) {
                    signInViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 7);
                    this.signInViewModel = signInViewModel;
                }
                ((Map) mapBuilder.a).put("io.mivalin.android.tordetra.ui.SignInActivityViewModel", signInViewModel);
                ValueProvider<SplashActivityViewModel> splashViewModel = this.splashViewModel;
                if (splashViewModel == null) {
                    splashViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 8);
                    this.splashViewModel = splashViewModel;
                }
                ((Map) mapBuilder.a).put("io.mivalin.android.tordetra.ui.SplashActivityViewModel", splashViewModel);
                ValueProvider<TemplateListViewModel> templateListViewModel = this.templateListViewModel;
                if (templateListViewModel == null) {
                    templateListViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 9);
                    this.templateListViewModel = templateListViewModel;
                }
                ((Map) mapBuilder.a).put("io.mivalin.android.tordetra.ui.main.home.components.TemplateListViewModel", templateListViewModel);
                ValueProvider<TemplatesViewModel> templatesViewModel = this.templatesViewModel;
                if (templatesViewModel == null) {
                    templatesViewModel = new SwitchingProvider<>(appComponent, retainedComponent, selfRef, 10);
                    this.templatesViewModel = templatesViewModel;
                }
                ((Map) mapBuilder.a).put("io.mivalin.android.tordetra.ui.main.templates.TemplatesViewModel", templatesViewModel);
                return mapBuilder.a.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(mapBuilder.a);
            }

            public static final class SwitchingProvider<T> implements ValueProvider<T> {

                public final ViewModelComponentImpl viewModelComponent;

                public final int id;

                public SwitchingProvider(SingletonComponentImpl appComponent,
                        ActivityRetainedComponentImpl retainedComponent,
                        ViewModelComponentImpl viewModelComponent, int id) {
                    this.viewModelComponent = viewModelComponent;
                    this.id = id;
                }

                @Override
                @SuppressWarnings("unchecked")
                public T get() {
                    switch (id) {
                        case 0: // io.mivalin.android.tordetra.ui.main.FirebaseUserViewModel
                        return (T) new FirebaseUserViewModel(getAppRepository(viewModelComponent.appComponent));

                        case 1: // io.mivalin.android.tordetra.ui.main.home.HomeViewModel
                        return (T) new HomeViewModel(getDataRepository(viewModelComponent.appComponent), getAppRepository(viewModelComponent.appComponent));

                        case 2: // io.mivalin.android.tordetra.ui.main.MainActivityViewModel
                        return (T) new MainActivityViewModel(getDataRepository(viewModelComponent.appComponent), getSyncRepository(viewModelComponent.appComponent), getAppRepository(viewModelComponent.appComponent));

                        case 3: // io.mivalin.android.tordetra.ui.main.myposts.MyPostsViewModel
                        return (T) new MyPostsViewModel(getDataRepository(viewModelComponent.appComponent), getAppRepository(viewModelComponent.appComponent));

                        case 4: // io.mivalin.android.tordetra.ui.posteditor.PostEditorActivityViewModel
                        return (T) new PostEditorActivityViewModel(getAppRepository(viewModelComponent.appComponent), getDataRepository(viewModelComponent.appComponent));

                        case 5: // io.mivalin.android.tordetra.ui.main.components.PostListViewModel
                        return (T) new PostListViewModel(getDataRepository(viewModelComponent.appComponent));

                        case 6: // io.mivalin.android.tordetra.ui.main.pro.ProViewModel
                        {
                            SingletonComponentImpl appComponent = viewModelComponent.appComponent;
                            Object billing = appComponent.billingRepository;
                            if (billing instanceof UninitializedSentinel) {
                                synchronized (billing) {
                                    billing = appComponent.billingRepository;
                                    if (billing instanceof UninitializedSentinel) {
                                        TordetraApp app = TordetraApp.instance;
                                        billing = app.getServices().getBillingRepository();
                                        Objects.requireNonNull(billing,
                                                "Cannot return null from a non-@Nullable @Provides method");
                                        InstanceChecks.verifyNotReentrant(appComponent.billingRepository, billing);
                                        appComponent.billingRepository = billing;
                                    }
                                }
                            }
                            return (T) new ProViewModel((BillingRepository) billing, getDataRepository(viewModelComponent.appComponent), getAppRepository(viewModelComponent.appComponent));
                        }

                        case 7: // io.mivalin.android.tordetra.ui.SignInActivityViewModel
                        return (T) new SignInActivityViewModel(getAppRepository(viewModelComponent.appComponent), getSyncRepository(viewModelComponent.appComponent), getDataRepository(viewModelComponent.appComponent));

                        case 8: // io.mivalin.android.tordetra.ui.SplashActivityViewModel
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

        public static final class ViewModelComponentBuilder implements ViewModelBuilder {

            public n0_2 holder;

            public final SingletonComponentImpl appComponent;

            public final ActivityRetainedComponentImpl retainedComponent;

            public ViewModelComponentBuilder(SingletonComponentImpl appComponent,
                    ActivityRetainedComponentImpl retainedComponent, ViewModelBuilderAccess access) {
                this.appComponent = appComponent;
                this.retainedComponent = retainedComponent;
            }

        }

        public static final class ActivityComponentImpl extends ActivityInjectorBase {

            public final ActivityComponentImpl selfRef = this;

            public final SingletonComponentImpl appComponent;

            public final ActivityRetainedComponentImpl retainedComponent;

            public ActivityComponentImpl(SingletonComponentImpl appComponent,
                    ActivityRetainedComponentImpl retainedComponent, Activity activityParam) {
                this.appComponent = appComponent;
                this.retainedComponent = retainedComponent;
            }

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

            @Override
            public FragmentBuilder f() {
                return new FragmentComponentBuilder(appComponent, retainedComponent, selfRef, null);
            }

            @Override
            public ViewModelFactories.ViewModelFactory getViewModelFactory() {
                Application applicationContext = (Application) appComponent.appModule.context.getApplicationContext();
                Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable @Provides method");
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
                Set set = list.isEmpty() ? Collections.emptySet()
                        : list.size() == 1 ? Collections.singleton(list.get(0))
                        : Collections.unmodifiableSet(new HashSet<>(list));
                ViewModelComponentBuilder builder = new ViewModelComponentBuilder(appComponent, retainedComponent, null);
                return new ViewModelFactories.ViewModelFactory(applicationContext, set, builder);
            }

            public static final class FragmentComponentBuilder implements FragmentBuilder {

                public o_2 fragment;

                public final SingletonComponentImpl appComponent;

                public final ActivityRetainedComponentImpl retainedComponent;

                public final ActivityComponentImpl activityComponent;

                public FragmentComponentBuilder(SingletonComponentImpl appComponent,
                        ActivityRetainedComponentImpl retainedComponent,
                        ActivityComponentImpl activityComponent, FragmentBuilderAccess access) {
                    this.appComponent = appComponent;
                    this.retainedComponent = retainedComponent;
                    this.activityComponent = activityComponent;
                }
            }

            public static final class FragmentComponentImpl extends FragmentInjectorBase {

                public final ActivityComponentImpl activityComponent;

                public FragmentComponentImpl(SingletonComponentImpl appComponent,
                        ActivityRetainedComponentImpl retainedComponent,
                        ActivityComponentImpl activityComponent, o_2 fragmentParam) {
                    this.activityComponent = activityComponent;
                }

                @Override
                public void injectTemplateListFragment(
                        TemplateListFragment templateListFragment) {

                }

                @Override
                public void injectHomeFragment(
                        HomeFragment homeFragment) {

                }

                @Override
                public void injectPostComponent(
                        PostComponent postComponent) {

                }

                @Override
                public void injectTemplatesFragment(
                        TemplatesFragment templatesFragment) {

                }

                @Override
                public void injectMyPostsFragment(
                        MyPosts myPostsFragment) {

                }
            }
        }
    }
}
