/*
 * Assembles the dependency graph as a chain of components: a builder takes an
 * ApplicationContextModule and creates the application component. That component hands out
 * activity-retained component builders. Those hand out activity component builders, which supply
 * view model component builders. Each child keeps references to its parents and reaches app-level
 * bindings through static accessors on AppComponentImpl. Only the Engine and each retained
 * lifecycle are cached; every other binding calls its factory or constructor again on each
 * request, through integer-keyed switching providers. View model classes are exposed through maps
 * keyed by class names, and service, fragment and view builders throw
 * UnsupportedOperationException.
 */
package com.tortafen;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import activation.MgSyncHelper;
import app.inject.AccountProviderFactory;
import app.inject.ChannelProviderFactory;
import app.inject.ContextFactory;
import app.inject.CoreServiceFactory;
import app.inject.MemberHelperRepositoryFactory;
import app.inject.NaviControllerFactory;
import app.inject.PrefSettingVoiceLanguageRepositoryFactory;
import app.inject.TtsAudioBufferProviderFactory;
import app.inject.TtsPlayerDataSourceFactory;
import app.inject.VrTtsPlayerFactory;
import ui.login.CustomerServiceViewModelFactory;
import ui.login.VoiceLanguageViewModelProvider;
import member.MemberHelperDataSource;
import app.report.ReportSender;
import tts.settings.TtsPlayer;
import tts.settings.SettingTtsSoundEngineDataSource;
import viewmodel.ViewModelClassProvider;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.altavo.navigation.ui.esg.EsgBelraTorViewModel;
import com.tortafen.audio.VrTtsPlayer;
import com.tortafen.core.data.repository.member.MemberHelperRepository;
import com.tortafen.core.data.repository.setting.voice.PrefSettingVoiceLanguageRepository;
import com.tortafen.dagger.AppHiltModule;
import com.tortafen.engine.Engine;
import com.tortafen.navi.TtsModelSetting;
import com.tortafen.navi.TtsSoundEngine;
import com.tortafen.ui.settings.UISettingsTotalLTEActivity;
import com.tortafen.ui.settings.UiPrefSettingVoiceLanguageUVoice;
import com.tortafen.ui.settings.viewmodel.CustomerServiceViewModel;
import com.tortafen.ui.settings.viewmodel.PrefSettingVoiceLanguageViewModelImpl;
import com.tortafen.ui.settings.viewmodel.TtsPlayerDataSource;
import com.tortafen.vr.model.player.TtsAudioBufferProvider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Builds the application component and the child components created from it.
 */
public abstract class AppComponentFactory {

  /**
   * The class of a view model key; the keys are kept as class names.
   */
  static Class<?> lookup(String name) {
    // Class.forName loads and initializes the named class; an unknown name becomes an
    // IllegalStateException carrying the name, so a bad key fails as soon as a map is built from
    // it.
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(name, e);
    }
  }

  /**
   * The returned builder must receive an ApplicationContextModule before build is called.
   */
  public static AppComponentBuilder newComponentBuilder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {

    /**
     * Required; set through appModule and checked in build.
     */
    private ApplicationContextModule appModule;

    public AppComponentBuilder appModule(ApplicationContextModule module) {
      // Null is rejected here with NullPointerException, so the check in build only fails when
      // appModule was never called.
      this.appModule = Preconditions.checkNotNull(module);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException if appModule was never set.
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      // Each build creates a separate component with its own engine cache, so two builds never
      // share an Engine.
      return new AppComponentImpl(appModule);
    }

    private AppComponentBuilder() {}
  }

  private static final class AppComponentImpl extends ApplicationComponent {
    /**
     * Assigned in initialize from the constructor; every provide method that reads the engine goes
     * through this one provider.
     */
    private Provider engineProvider;

    /**
     * Self reference handed to child builders and switching providers so they can reach this
     * component's bindings.
     */
    private final AppComponentImpl componentImpl = this;

    private final ApplicationContextModule appModule;

    /**
     * These static accessors let the nested components and switching providers reach private
     * bindings; each call runs the provide chain again, sharing only the cached engine.
     */
    static ApplicationContextModule getAppModule(AppComponentImpl appImpl) {
      return appImpl.appModule;
    }

    static MemberHelperRepository getMemberHelperRepository(AppComponentImpl appImpl) {
      return appImpl.provideMemberHelperRepository();
    }

    static PrefSettingVoiceLanguageRepository getPrefSettingVoiceLanguageRepository(AppComponentImpl appImpl) {
      return appImpl.providePrefSettingVoiceLanguageRepository();
    }

    static TtsPlayerDataSource getTtsPlayerDataSource(AppComponentImpl appImpl) {
      return appImpl.provideTtsPlayerDataSource();
    }

    /**
     * Unlike the other provide methods, this one passes the module context through ContextFactory
     * before returning it.
     */
    private Context provideContext() {
      return ContextFactory.provideContext(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    // The engine is created once and cached for the whole application.
    private void initialize(ApplicationContextModule appModule) {
      this.engineProvider = DoubleCheck.provider(new AppSwitchingProvider(componentImpl, 0));
    }

    /**
     * The member data source is built from the application context plus account and channel
     * providers, and provideMemberHelperRepository wraps it.
     */
    private MemberHelperDataSource provideNetworkClient() {
      return CoreServiceFactory.provideCoreService(ApplicationContextModule_ProvideContextFactory.provideContext(appModule), AccountProviderFactory.provideAccountProvider(), ChannelProviderFactory.provideChannelProvider());
    }

    private MemberHelperRepository provideMemberHelperRepository() {
      return MemberHelperRepositoryFactory.provideMemberHelperRepository(provideNetworkClient());
    }

    private PrefSettingVoiceLanguageRepository providePrefSettingVoiceLanguageRepository() {
      // The repository receives the context, the cached Engine and a fresh
      // SettingTtsSoundEngineDataSource, which reaches the same Engine again through
      // providesTtsSoundEngine.
      return PrefSettingVoiceLanguageRepositoryFactory.providePrefSettingVoiceLanguageRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appModule), (Engine) engineProvider.get(), provideVoiceConfig());
    }

    private TtsModelSetting providesNaviConfig() {
      return NaviControllerFactory.provideNaviController(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    /**
     * Combines the ContextFactory context, a sound engine derived from the shared Engine, and a
     * navigation setting built from the module context.
     */
    private SettingTtsSoundEngineDataSource provideVoiceConfig() {
      return new SettingTtsSoundEngineDataSource(provideContext(), providesTtsSoundEngine(), providesNaviConfig());
    }

    /**
     * Built on a sound engine obtained fresh from the shared Engine.
     */
    private TtsAudioBufferProvider providesTtsAudioBufferProvider() {
      return TtsAudioBufferProviderFactory.provideTtsAudioBufferProvider(providesTtsSoundEngine());
    }

    /**
     * Chain for one call: data source from a VrTtsPlayer, which comes from the context and an
     * audio buffer provider, which comes from a sound engine, which comes from the cached Engine.
     */
    private TtsPlayerDataSource provideTtsPlayerDataSource() {
      return TtsPlayerDataSourceFactory.provideTtsPlayerDataSource(providesVrTtsPlayer());
    }

    /**
     * The sound engine itself is not cached here; AppHiltModule is asked again on every call,
     * always with the one shared Engine.
     */
    private TtsSoundEngine providesTtsSoundEngine() {
      return AppHiltModule.INSTANCE.provideTtsSoundEngine((Engine) engineProvider.get());
    }

    private VrTtsPlayer providesVrTtsPlayer() {
      return VrTtsPlayerFactory.provideVrTtsPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(appModule), providesTtsAudioBufferProvider());
    }

    @Override
    public void injectApplication(MyApplication myApplication) {
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder bound to this component.
      return new ActivityRetainedComponentBuilderImpl(componentImpl);
    }

    /**
     * No service of the app is an @AndroidEntryPoint, so no service component is built.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      throw new UnsupportedOperationException("no @AndroidEntryPoint service");
    }

    /**
     * No module disables the fragment getContext fix.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
    }

    private AppComponentImpl(ApplicationContextModule appModule) {
      this.appModule = appModule;
      // The Engine is made lazily on the first get, which reads appModule through getAppModule, so
      // the field must be assigned before any binding is requested.
      initialize(appModule);
    }

    /**
     * Dispatches on switchId; id 0, the Engine, is the only one defined. It holds the component
     * rather than the module so the module is read when get runs.
     */
    private static final class AppSwitchingProvider implements Provider {

      private final AppComponentImpl appComponent;

      private final int switchId;

      AppSwitchingProvider(AppComponentImpl appComponent, int switchId) {
        this.appComponent = appComponent;
        this.switchId = switchId;
      }

      @Override
      public Object get() {
        // Any other id is a wiring error and throws AssertionError.
        if (switchId != 0) {
          throw new AssertionError(switchId);
        }
        // The Engine is built from the Application taken from the module; wrapped in DoubleCheck,
        // this runs at most once per component.
        return AppHiltModule.INSTANCE.provideEngine(ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getAppModule(appComponent)));
      }
    }
  }

  private static final class ActivityRetainedComponentImpl extends MyApplication_HiltComponents$ActivityRetainedC {
    /**
     * Caching provider, so every call to getActivityRetainedLifecycle on one retained component
     * returns the same object.
     */
    private Provider activityRetainedLifecycleProvider;

    private final ActivityRetainedComponentImpl componentImpl = this;

    private final AppComponentImpl appComponent;

    private void initialize() {
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider(appComponent, componentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder tied to this retained component, so the activity
      // components built from it share its parents.
      return new ActivityComponentBuilderImpl(appComponent, componentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    private ActivityRetainedComponentImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
      initialize();
    }

    /**
     * Like AppSwitchingProvider, only id 0 is defined; any other id throws AssertionError.
     */
    private static final class ActivityRetainedSwitchingProvider implements Provider {

      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl componentImpl;

      private final int switchId;

      ActivityRetainedSwitchingProvider(AppComponentImpl appComponent, ActivityRetainedComponentImpl componentImpl, int switchId) {
        this.appComponent = appComponent;
        this.componentImpl = componentImpl;
        this.switchId = switchId;
      }

      @Override
      public Object get() {
        if (switchId != 0) {
          throw new AssertionError(switchId);
        }
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
      }
    }
  }

  private static final class ViewModelComponentImpl extends MyApplication_HiltComponents$ViewModelC {
    /**
     * These three providers are not wrapped in DoubleCheck, so each get constructs a new view
     * model.
     */
    private Provider customerServiceViewModelProvider;

    private Provider esgBelraTorViewModelProvider;

    private Provider prefSettingVoiceLanguageViewModelProvider;

    private final ViewModelComponentImpl componentImpl = this;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * Static accessor so ViewModelSwitchingProvider can reach the private TtsPlayer binding.
     */
    static TtsPlayer getTtsDataSourceHelper(ViewModelComponentImpl viewModelComponent) {
      return viewModelComponent.provideTtsDataSourceHelper();
    }

    private void initialize(SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      // The ids 0, 1 and 2 must match the cases in ViewModelSwitchingProvider.get; changing one
      // side alone hands out the wrong view model.
      this.customerServiceViewModelProvider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, componentImpl, 0);
      this.esgBelraTorViewModelProvider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, componentImpl, 1);
      this.prefSettingVoiceLanguageViewModelProvider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, componentImpl, 2);
    }

    /**
     * Each call wraps a TtsPlayerDataSource freshly built by the app component, so no two
     * TtsPlayer objects share one.
     */
    private TtsPlayer provideTtsDataSourceHelper() {
      return new TtsPlayer(AppComponentImpl.getTtsPlayerDataSource(appComponent));
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // Rebuilt on every call: each class name from a() is loaded with lookup and paired with its
      // provider, and an unloadable name throws IllegalStateException.
      Map<Class<?>, Provider<ViewModel>> map = new java.util.HashMap<>();
      for (Map.Entry<String, Provider> entry : a().entrySet()) {
        map.put(lookup(entry.getKey()), entry.getValue());
      }
      return map;
    }

    /**
     * No view model of the app is assisted.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.of();
    }

    public Map<String, Provider> a() {
      // Keys are fully qualified class names; EsgBelraTorViewModel sits under com.altavo
      // rather than com.tortafen. ImmutableMap.of throws IllegalArgumentException on a duplicate
      // key.
      return ImmutableMap.of("com.tortafen.ui.settings.viewmodel.CustomerServiceViewModel", customerServiceViewModelProvider, "com.altavo.navigation.ui.esg.EsgBelraTorViewModel", esgBelraTorViewModelProvider, "com.tortafen.ui.settings.viewmodel.PrefSettingVoiceLanguageViewModelImpl", prefSettingVoiceLanguageViewModelProvider);
    }

    private ViewModelComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * Builds one of the three view models chosen by switchId, reaching app-level bindings through
     * the static accessors of the components it holds.
     */
    private static final class ViewModelSwitchingProvider implements Provider {

      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ViewModelComponentImpl viewModelComponent;

      private final int switchId;

      ViewModelSwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ViewModelComponentImpl viewModelComponent, int switchId) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.viewModelComponent = viewModelComponent;
        this.switchId = switchId;
      }

      @Override
      public Object get() {
        switch (switchId) {
          case 0:
            // The Application comes from the module, while the ReportSender and MgSyncHelper are
            // created new for each view model.
            return new CustomerServiceViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getAppModule(appComponent)), new ReportSender(), new MgSyncHelper());
          case 1:
            return new EsgBelraTorViewModel();

          case 2:
            // Both repositories and the TtsPlayer are built for this view model alone; only the
            // Engine underneath them is shared.
            return new PrefSettingVoiceLanguageViewModelImpl(AppComponentImpl.getPrefSettingVoiceLanguageRepository(appComponent), AppComponentImpl.getMemberHelperRepository(appComponent), ViewModelComponentImpl.getTtsDataSourceHelper(viewModelComponent));

          default:
            // Ids outside 0 to 2 mean the providers were wired with an unknown id.
            throw new AssertionError(switchId);
        }
      }
    }
  }

  private static final class ActivityComponentImpl extends MyApplication_HiltComponents$ActivityC {
    private final ActivityComponentImpl componentImpl = this;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call passes the key set from b() and a new view model component builder built from
      // this component's parents.
      return dagger.hilt.android.internal.lifecycle.a_2.a(b(), new ViewModelComponentBuilderImpl(appComponent, activityRetainedComponent));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Rebuilt each call: every name from b() is loaded with lookup and mapped to true, and an
      // unloadable name throws IllegalStateException.
      Map<Class<?>, Boolean> keys = new java.util.HashMap<>();
      for (String name : b()) {
        keys.put(lookup(name), true);
      }
      return keys;
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // This component has no fragment or view children, so both builders throw
      // UnsupportedOperationException.
      throw new UnsupportedOperationException("no @AndroidEntryPoint fragment");
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      throw new UnsupportedOperationException("no @AndroidEntryPoint view");
    }

    public Set<String> b() {
      // The three names come from outside helpers; ImmutableSet.of keeps one copy of a repeated
      // name and throws NullPointerException on a null one.
      return ImmutableSet.of(CustomerServiceViewModelFactory.getViewModelName(), ViewModelClassProvider.resolveViewModelClass(), VoiceLanguageViewModelProvider.resolveImpl());
    }

    @Override
    public void inject(UiPrefSettingVoiceLanguageUVoice arg0) {}

    @Override
    public void inject(UISettingsTotalLTEActivity arg0) {}

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call gives a new builder; the caller must set both a SavedStateHandle and a
      // ViewModelLifecycle before build.
      return new ViewModelComponentBuilderImpl(appComponent, activityRetainedComponent);
    }

    private ActivityComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent, Activity activityParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }
  }

  private static final class ViewModelComponentBuilderImpl implements MyApplication_HiltComponents$ViewModelC.Builder {
    /**
     * Both fields are required and the setters reject null, so build fails only when a setter was
     * never called.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    @Override
    public MyApplication_HiltComponents$ViewModelC build() {
      // Each missing requirement throws IllegalStateException naming its type.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(appComponent, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle lifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
      return this;
    }

    private ViewModelComponentBuilderImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }
  }

  private static final class ActivityComponentBuilderImpl implements MyApplication_HiltComponents$ActivityC.Builder {
    private Activity activity;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MyApplication_HiltComponents$ActivityC build() {
      // Throws IllegalStateException if activity was never set.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, activityRetainedComponent, activity);
    }

    private ActivityComponentBuilderImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }
  }

  private static final class ActivityRetainedComponentBuilderImpl implements MyApplication_HiltComponents$ActivityRetainedC.Builder {
    private final AppComponentImpl appComponent;

    private SavedStateHandleHolder savedStateHandleHolder;

    @Override
    public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(SavedStateHandleHolder holder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(holder);
      return this;
    }

    @Override
    public MyApplication_HiltComponents$ActivityRetainedC build() {
      // Each build makes a new retained component with its own lifecycle cache.
      return new ActivityRetainedComponentImpl(appComponent);
    }

    private ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }
  }
}
