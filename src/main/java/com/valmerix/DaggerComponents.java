/*
 * Builds and wires a tree of Hilt dependency containers for the app. builder() yields the
 * application-level component, which owns the single HTTP logging interceptor, OkHttp client and
 * API interface. From it come retained-activity components, then activity components, then
 * fragment components; view-model components are built from a retained component, and service
 * components come straight from the application one. Each child keeps references to its ancestors,
 * so lookups reach up to shared singletons such as the API interface. Bindings are served by
 * per-component switching providers that pick a factory call by integer id, wrapped in DoubleCheck
 * where one instance per component is wanted.
 */
package com.valmerix;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.HomeActivityRepositoryInjector;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.SubscriptionPaymentRepositoryInjector;
import com.valmerix.commondialog.PaymentFailureDialogFragment;
import com.valmerix.commondialog.PaymentOptionsDialogFragment;
import com.valmerix.di.ApiInterfaceFactory;
import com.valmerix.di.ApiKeyFactory;
import com.valmerix.di.LoggingInterceptorFactory;
import com.valmerix.di.NetworkModule;
import com.valmerix.di.NotificationBuilderFactory;
import com.valmerix.di.NotificationFactory;
import com.valmerix.di.OkHttpClientFactory;
import com.valmerix.di.PendingIntentFactory;
import com.valmerix.remote.api.ApiInterface;
import com.valmerix.remote.repository.MainRepository;
import com.valmerix.service.NotificationBuilderBinder;
import com.valmerix.service.NotificationService;
import com.valmerix.ui.AnalysisFragNewKot;
import com.valmerix.ui.FlashCardActivityNew;
import com.valmerix.ui.TestKotActivity;
import com.valmerix.ui.activities.CongratulationScreenActivity;
import com.valmerix.ui.activities.EditProfileActivityKot;
import com.valmerix.ui.activities.MyPurchasesActivityK;
import com.valmerix.ui.activities.NewCompProfileActivity;
import com.valmerix.ui.fragments.BaseFragActivity;
import com.valmerix.ui.fragments.FilterCatogaryBottomSheetDialogFrag;
import com.valmerix.ui.fragments.TimeFilterBottomSheetDialogFrag;
import com.valmerix.viewholderk.CommonViewModel;
import com.valmerix.viewholderk.CommonViewModelProvider;
import com.valmerix.viewmodels.AnalysisViewModel;
import com.valmerix.viewmodels.AnalysisViewModelProvider;
import com.valmerix.viewmodels.CongratulationViewModel;
import com.valmerix.viewmodels.CongratulationViewModelProvider;
import com.valmerix.viewmodels.DiscussionViewModel;
import com.valmerix.viewmodels.DiscussionViewModelProvider;
import com.valmerix.viewmodels.EditProfileViewModel;
import com.valmerix.viewmodels.EditProfileViewModelProvider;
import com.valmerix.viewmodels.FlashCardViewModel;
import com.valmerix.viewmodels.FlashCardViewModelProvider;
import com.valmerix.viewmodels.NewPurchaseViewModel;
import com.valmerix.viewmodels.NewPurchaseViewModelProvider;
import com.valmerix.viewmodels.QuestionSearchViewModel;
import com.valmerix.viewmodels.QuestionSearchViewModelProvider;
import com.valmerix.viewmodels.SubscriptionViewModel;
import com.valmerix.viewmodels.SubscriptionViewModelProvider;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class DaggerComponents {
  /**
   * Entry point; callers must set the context module before calling build().
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Collects the modules for the root component; the network module has no setter here, so build()
   * always creates a fresh one.
   */
  public static final class AppComponentBuilder {
    private NetworkModule appModule;

    private ApplicationContextModule hiltModule;

    private AppComponentBuilder() {
    }

    /**
     * A null module throws NullPointerException at once rather than at build time.
     */
    public AppComponentBuilder setHiltModule(
        ApplicationContextModule hiltModule) {
      this.hiltModule = Preconditions.checkNotNull(hiltModule);
      return this;
    }

    /**
     * Fills in the network module, checks the context module, then creates the root component,
     * whose constructor sets up all its providers.
     */
    public BaseAppComponent build() {
      if (appModule == null) {
        this.appModule = new NetworkModule();
      }
      // Throws IllegalStateException if setHiltModule was never called, since every application or
      // context lookup goes through this module.
      Preconditions.checkBuilderRequirement(hiltModule, ApplicationContextModule.class);
      return new AppComponentImpl(appModule, hiltModule);
    }
  }

  /**
   * Each build() yields a separate retained component with its own lifecycle; the only thing these
   * components share is the application component.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponent;

    private ActivityRetainedCBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BaseActivityRetainedComponent build() {
      return new ActivityRetainedComponentImpl(appComponent);
    }
  }

  /**
   * Builds one activity component tied to a single retained component, so activities in the same
   * retained scope share its lifecycle; activity() must be called before build().
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private Activity activity;

    private ActivityCBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Same pattern one level down: the fragment component keeps the whole ancestor chain so it can
   * delegate to its activity component.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent;

    private Fragment fragment;

    private FragmentCBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BaseFragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
    }
  }

  /**
   * Produces view-model components for one retained scope; without a SavedStateHandle, build()
   * throws IllegalStateException.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public BaseViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelComponentImpl(appComponent, activityRetainedComponent, savedStateHandle);
    }
  }

  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final AppComponentImpl appComponent;

    private Service service;

    private ServiceCBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BaseServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Each service component gets its own NotificationFactory instance as its module.
      return new ServiceComponentImpl(appComponent, new NotificationFactory(), service);
    }
  }

  /**
   * Root component holding the application-wide singletons; one is created per builder call, and
   * BaseApplication's manager keeps the one it builds.
   */
  private static final class AppComponentImpl extends BaseAppComponent {
    private final NetworkModule appModule;

    /**
     * A self reference handed to providers and child builders, which reach the singleton fields
     * through it.
     */
    private final AppComponentImpl appComponentImpl = this;

    private final ApplicationContextModule hiltModule;

    /**
     * These three providers form a chain: the API interface needs the client, and the client needs
     * the logging interceptor.
     */
    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<ApiInterface> apiServiceProvider;

    private AppComponentImpl(NetworkModule appModule,
        ApplicationContextModule hiltModule) {

      this.appModule = appModule;
      this.hiltModule = hiltModule;
      initialize(appModule, hiltModule);
    }

    /**
     * Each provider reads the others only when get() runs, so assignment order here does not
     * matter as long as all three are set before first use, which the constructor ensures.
     */
    private void initialize(final NetworkModule appModule,
        final ApplicationContextModule hiltModule) {
      // DoubleCheck caches the first value created, so each of these bindings yields one instance
      // for the component's life, even when first called from several threads at once.
      this.loggingInterceptorProvider = dagger.internal.DoubleCheck.provider(new AppSwitchingProvider<HttpLoggingInterceptor>(appComponentImpl, 2));
      this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(new AppSwitchingProvider<OkHttpClient>(appComponentImpl, 1));
      this.apiServiceProvider = dagger.internal.DoubleCheck.provider(new AppSwitchingProvider<ApiInterface>(appComponentImpl, 0));
    }

    /**
     * Nothing is injected into the application itself; the call from BaseApplication has no effect
     * beyond setting its own flag.
     */
    @Override
    public void inject(MyApplication application) {
    }

    /**
     * No module contributes a value for this flag, so the set is empty.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * A new builder on each call; the retained component it builds gets this component as its
     * parent.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(appComponentImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(appComponentImpl);
    }

    /**
     * Routes get() to one binding by id, so one class stands behind several typed providers. The
     * ids must match those in initialize: 0 is the API interface, 1 the OkHttp client, 2 the
     * logging interceptor.
     */
    private static final class AppSwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final int id;

      AppSwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Example: the first apiServiceProvider.get() enters case 0, which calls
        // okHttpClientProvider.get() (case 1), which calls loggingInterceptorProvider.get() (case
        // 2); later calls get the objects cached by DoubleCheck without coming back here.
        switch (id) {
          case 0: // com.valmerix.remote.api.ApiInterface 
          // The base URL comes from the network module. The client is fetched through its field
          // provider, so the whole HTTP chain is only built when first needed.
          return (T) ApiInterfaceFactory.provideApiInterface(appComponentImpl.appModule, ApiKeyFactory.provideApiKey(appComponentImpl.appModule), appComponentImpl.okHttpClientProvider.get());

          case 1: // okhttp3.OkHttpClient 
          return (T) OkHttpClientFactory.provideOkHttpClient(appComponentImpl.appModule, appComponentImpl.loggingInterceptorProvider.get());

          case 2: // okhttp3.logging.HttpLoggingInterceptor 
          return (T) LoggingInterceptorFactory.provideLoggingInterceptor(appComponentImpl.appModule);

          // An id that is not listed is a wiring error, so this throws instead of returning null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained-activity scope: it holds one ActivityRetainedLifecycle and builds activity components
   * that share it.
   */
  private static final class ActivityRetainedComponentImpl extends BaseActivityRetainedComponent {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private Provider lifecycleProvider;

    private ActivityRetainedComponentImpl(AppComponentImpl appComponent) {

      this.appComponent = appComponent;
      initialize();
    }

    private void initialize() {
      // Scoped with DoubleCheck, so every getActivityRetainedLifecycle call on this component
      // returns the same lifecycle object.
      this.lifecycleProvider = dagger.internal.DoubleCheck.provider(new ActivityRetainedSwitchingProvider(appComponent, activityRetainedComponentImpl, 0));
    }

    /**
     * The provider field is a raw type, which is why the result is cast here.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) lifecycleProvider.get();
    }

    /**
     * Each activity component built from here keeps this retained component as its parent.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(appComponent, activityRetainedComponentImpl);
    }

    private static final class ActivityRetainedSwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final int id;

      ActivityRetainedSwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponent, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * View-model scope: it serves the nine application view models, most of them built with their
   * own MainRepository over the shared API interface.
   */
  private static final class ViewModelComponentImpl extends BaseViewModelComponent {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private Provider<AnalysisViewModel> analysisViewModelProvider;

    private Provider<CommonViewModel> commonViewModelProvider;

    private Provider<CongratulationViewModel> congratulationViewModelProvider;

    private Provider<DiscussionViewModel> discussionViewModelProvider;

    private Provider<EditProfileViewModel> editProfileViewModelProvider;

    private Provider<FlashCardViewModel> flashCardViewModelProvider;

    private Provider<NewPurchaseViewModel> newPurchaseViewModelProvider;

    private Provider<QuestionSearchViewModel> questionSearchViewModelProvider;

    private Provider<SubscriptionViewModel> subscriptionViewModelProvider;

    private ViewModelComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        SavedStateHandle savedStateHandleParam) {

      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;

      initialize(savedStateHandleParam);

    }

    /**
     * A new repository on each call, but all of them wrap the single API interface from the
     * application component.
     */
    private MainRepository createMainRepository() {
      return new MainRepository(appComponent.apiServiceProvider.get());
    }

    /**
     * These providers are not wrapped in DoubleCheck, so each get() constructs a new view model
     * instance.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      this.analysisViewModelProvider = new ViewModelSwitchingProvider<AnalysisViewModel>(appComponent, activityRetainedComponent, viewModelComponentImpl, 0);
      this.commonViewModelProvider = new ViewModelSwitchingProvider<CommonViewModel>(appComponent, activityRetainedComponent, viewModelComponentImpl, 1);
      this.congratulationViewModelProvider = new ViewModelSwitchingProvider<CongratulationViewModel>(appComponent, activityRetainedComponent, viewModelComponentImpl, 2);
      this.discussionViewModelProvider = new ViewModelSwitchingProvider<DiscussionViewModel>(appComponent, activityRetainedComponent, viewModelComponentImpl, 3);
      this.editProfileViewModelProvider = new ViewModelSwitchingProvider<EditProfileViewModel>(appComponent, activityRetainedComponent, viewModelComponentImpl, 4);
      this.flashCardViewModelProvider = new ViewModelSwitchingProvider<FlashCardViewModel>(appComponent, activityRetainedComponent, viewModelComponentImpl, 5);
      this.newPurchaseViewModelProvider = new ViewModelSwitchingProvider<NewPurchaseViewModel>(appComponent, activityRetainedComponent, viewModelComponentImpl, 6);
      this.questionSearchViewModelProvider = new ViewModelSwitchingProvider<QuestionSearchViewModel>(appComponent, activityRetainedComponent, viewModelComponentImpl, 7);
      this.subscriptionViewModelProvider = new ViewModelSwitchingProvider<SubscriptionViewModel>(appComponent, activityRetainedComponent, viewModelComponentImpl, 8);

    }

    /**
     * Keys are fully qualified class names, each mapped to the provider with the matching id.
     * ImmutableMap's build() throws IllegalArgumentException on a duplicate key, so each class may
     * appear only once.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(9).put("com.valmerix.viewmodels.AnalysisViewModel", (Provider) analysisViewModelProvider).put("com.valmerix.viewholderk.CommonViewModel", (Provider) commonViewModelProvider).put("com.valmerix.viewmodels.CongratulationViewModel", (Provider) congratulationViewModelProvider).put("com.valmerix.viewmodels.DiscussionViewModel", (Provider) discussionViewModelProvider).put("com.valmerix.viewmodels.EditProfileViewModel", (Provider) editProfileViewModelProvider).put("com.valmerix.viewmodels.FlashCardViewModel", (Provider) flashCardViewModelProvider).put("com.valmerix.viewmodels.NewPurchaseViewModel", (Provider) newPurchaseViewModelProvider).put("com.valmerix.viewmodels.QuestionSearchViewModel", (Provider) questionSearchViewModelProvider).put("com.valmerix.viewmodels.SubscriptionViewModel", (Provider) subscriptionViewModelProvider).build();
    }

    private static final class ViewModelSwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ViewModelComponentImpl viewModelComponent;

      private final int id;

      ViewModelSwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ViewModelComponentImpl viewModelComponent, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.viewModelComponent = viewModelComponent;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // The ids match initialize: 0 for Analysis through 8 for Subscription, in alphabetical
        // order of the simple class names.
        switch (id) {
          case 0: // com.valmerix.viewmodels.AnalysisViewModel 
          return (T) new AnalysisViewModel(viewModelComponent.createMainRepository());

          case 1: // com.valmerix.viewholderk.CommonViewModel 
          return (T) new CommonViewModel(viewModelComponent.createMainRepository());

          case 2: // com.valmerix.viewmodels.CongratulationViewModel 
          return (T) new CongratulationViewModel(viewModelComponent.createMainRepository());

          case 3: // com.valmerix.viewmodels.DiscussionViewModel 
          return (T) new DiscussionViewModel(viewModelComponent.createMainRepository());

          // The only view model here that is built without a repository.
          case 4: // com.valmerix.viewmodels.EditProfileViewModel 
          return (T) new EditProfileViewModel();

          case 5: // com.valmerix.viewmodels.FlashCardViewModel 
          return (T) new FlashCardViewModel(viewModelComponent.createMainRepository());

          case 6: // com.valmerix.viewmodels.NewPurchaseViewModel 
          return (T) new NewPurchaseViewModel(viewModelComponent.createMainRepository());

          case 7: // com.valmerix.viewmodels.QuestionSearchViewModel 
          return (T) new QuestionSearchViewModel(viewModelComponent.createMainRepository());

          case 8: // com.valmerix.viewmodels.SubscriptionViewModel 
          return (T) new SubscriptionViewModel(viewModelComponent.createMainRepository());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity scope: it injects a repository into the activity types that need one and supplies the
   * view-model factory and fragment builders.
   */
  private static final class ActivityComponentImpl extends BaseActivityComponent {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponentImpl = this;

    private ActivityComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent, Activity activityParam) {

      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;

    }

    /**
     * Same construction as in the view-model component: a fresh repository over the shared API
     * interface.
     */
    private MainRepository createMainRepository() {
      return new MainRepository(appComponent.apiServiceProvider.get());
    }

    /**
     * The injection methods with empty bodies have nothing to set for their types; only
     * HomeActivity and SubscriptionPaymentActivity receive members from this component.
     */
    @Override
    public void injectActivity(BaseFragActivity baseFragActivity) {
    }

    @Override
    public void inject(HomeActivity homeActivity) {
      injectHomeActivity(homeActivity);
    }

    @Override
    public void inject(RecommendedTestActivity recommendedTestActivity) {
    }

    @Override
    public void inject(SubscriptionPaymentActivity subscriptionPaymentActivity) {
      injectSubscriptionPaymentActivity(subscriptionPaymentActivity);
    }

    @Override
    public void inject(FlashCardActivityNew flashCardActivityNew) {
    }

    @Override
    public void inject(TestKotActivity testKotActivity) {
    }

    @Override
    public void inject(CongratulationScreenActivity congratulationScreenActivity) {
    }

    @Override
    public void inject(EditProfileActivityKot editProfileActivityKot) {
    }

    @Override
    public void inject(MyPurchasesActivityK myPurchasesActivityK) {
    }

    @Override
    public void inject(NewCompProfileActivity newCompProfileActivity) {
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(appComponent, activityRetainedComponent, activityComponentImpl);
    }

    /**
     * Builds a new factory on each call from the application, the set of view-model class names,
     * and a fresh ViewModelCBuilder tied to this activity's retained component, so the view models
     * it creates belong to that retained scope.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.hiltModule), viewModelKeys(), new ViewModelCBuilder(appComponent, activityRetainedComponent));
    }

    /**
     * Each injection gives the activity a new repository instance.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      HomeActivityRepositoryInjector.injectRepository(instance, createMainRepository());
      return instance;
    }

    private SubscriptionPaymentActivity injectSubscriptionPaymentActivity(
        SubscriptionPaymentActivity instance) {
      SubscriptionPaymentRepositoryInjector.injectRepository(instance, createMainRepository());
      return instance;
    }

    /**
     * Class names of the view models this activity's factory handles; ImmutableSet.of silently
     * drops any duplicates.
     */
    @SuppressWarnings("unchecked")
    public Set<String> viewModelKeys() {
      return ImmutableSet.<String>of(AnalysisViewModelProvider.getClassName(), CommonViewModelProvider.getClassName(), CongratulationViewModelProvider.getClassName(), DiscussionViewModelProvider.getClassName(), EditProfileViewModelProvider.getClassName(), FlashCardViewModelProvider.getClassName(), NewPurchaseViewModelProvider.getClassName(), QuestionSearchViewModelProvider.getClassName(), SubscriptionViewModelProvider.getClassName());
    }
  }

  /**
   * Fragment scope: none of the types it injects receives members, and view-model creation is
   * passed up to the activity component.
   */
  private static final class FragmentComponentImpl extends BaseFragmentComponent {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent;

    private final FragmentComponentImpl fragmentComponentImpl = this;

    private FragmentComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent, Fragment fragmentParam) {

      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;

    }

    @Override
    public void inject(AnalysisFragNewKot analysisFragNewKot) {
    }

    @Override
    public void injectFilterSheet(FilterCatogaryBottomSheetDialogFrag filterSheet) {
    }

    @Override
    public void injectBottomSheet(TimeFilterBottomSheetDialogFrag bottomSheet) {
    }

    @Override
    public void inject(PaymentFailureDialogFragment paymentFailureDialogFragment) {
    }

    @Override
    public void inject(PaymentOptionsDialogFragment paymentOptionsDialogFragment) {
    }

    /**
     * Delegating means a fragment's view models use the same class names and retained scope as
     * those of its host activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityComponent.getHiltInternalFactoryFactory();
    }
  }

  /**
   * Service scope holding one PendingIntent and one notification builder per component, both built
   * from the application context.
   */
  private static final class ServiceComponentImpl extends BaseServiceComponent {
    private final AppComponentImpl appComponent;

    private final ServiceComponentImpl serviceComponentImpl = this;

    private final NotificationFactory serviceModule;

    private Provider<androidx.core.app.NotificationCompat.Builder> notificationBuilderProvider;

    private Provider<PendingIntent> pendingIntentProvider;

    private ServiceComponentImpl(AppComponentImpl appComponent,
        NotificationFactory serviceModule, Service serviceParam) {

      this.appComponent = appComponent;
      this.serviceModule = serviceModule;

      initialize(serviceModule, serviceParam);

    }

    /**
     * Both providers are DoubleCheck-scoped; the builder reads the PendingIntent provider only
     * when its get() runs, so both are set before any service is attached.
     */
    private void initialize(final NotificationFactory serviceModule,
        final Service serviceParam) {
      this.pendingIntentProvider = dagger.internal.DoubleCheck.provider(new ServiceSwitchingProvider<PendingIntent>(appComponent, serviceComponentImpl, 1));
      this.notificationBuilderProvider = dagger.internal.DoubleCheck.provider(new ServiceSwitchingProvider<androidx.core.app.NotificationCompat.Builder>(appComponent, serviceComponentImpl, 0));
    }

    /**
     * Gives a NotificationService its notification builder; repeated calls on one component hand
     * over the same cached builder.
     */
    @Override
    public void attachService(NotificationService notificationService) {
      injectNotificationService(notificationService);
    }

    private NotificationService injectNotificationService(NotificationService instance) {
      NotificationBuilderBinder.bindNotificationBuilder(instance, notificationBuilderProvider.get());
      return instance;
    }

    private static final class ServiceSwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;

      private final ServiceComponentImpl serviceComponentImpl;

      private final int id;

      ServiceSwitchingProvider(AppComponentImpl appComponent,
          ServiceComponentImpl serviceComponentImpl, int id) {
        this.appComponent = appComponent;
        this.serviceComponentImpl = serviceComponentImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Example: the first builder request enters case 0, which requests the PendingIntent (case
        // 1); DoubleCheck then caches both, so later calls reuse them.
        switch (id) {
          case 0: // androidx.core.app.NotificationCompat.Builder 
          return (T) NotificationBuilderFactory.provideNotificationBuilder(serviceComponentImpl.serviceModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.hiltModule), serviceComponentImpl.pendingIntentProvider.get());

          case 1: // android.app.PendingIntent 
          return (T) PendingIntentFactory.providePendingIntent(serviceComponentImpl.serviceModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.hiltModule));

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
