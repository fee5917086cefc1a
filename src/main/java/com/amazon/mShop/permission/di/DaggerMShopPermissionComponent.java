/*
 * Builds the permission feature's object graph and injects it into that feature's entry points.
 * The constructor runs initialize once, and initialize assigns every Provider and MembersInjector
 * field from the two modules held by the Builder. Each inject method then passes its argument to
 * the matching MembersInjector, and getPermissionService reads the internal-service provider.
 * Providers wrapped in DoubleCheck keep one instance for the life of this component. The bare ones
 * (metrics factory, weblab controller, event logger, input-stream reader, SSNAP renderer, test
 * permission state, weblab adapter) produce a value on each get. Instances come from builder() or
 * create(), and initialize has finished before any inject call can be made.
 */
package com.amazon.mShop.permission.di;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.permission.MShopPermissionShopKitModule;
import com.amazon.mShop.permission.MShopPermissionShopKitModule_MembersInjector;
import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.metrics.EventLogger_Factory;
import com.amazon.mShop.permission.smash.ext.MShopPermissionServicePlugin;
import com.amazon.mShop.permission.smash.ext.MShopPermissionServicePlugin_MembersInjector;
import com.amazon.mShop.permission.v2.MShopPermissionService;
import com.amazon.mShop.permission.v2.MShopPermissionService_MembersInjector;
import com.amazon.mShop.permission.v2.PermissionServiceInternal;
import com.amazon.mShop.permission.v2.di.MShopPermissionServiceInternalModule;
import com.amazon.mShop.permission.v2.di.MShopPermissionServiceInternalModule_ProvidePermissionAuditScriptLoaderFactory;
import com.amazon.mShop.permission.v2.di.MShopPermissionServiceInternalModule_ProvidesConfigServiceFactory;
import com.amazon.mShop.permission.v2.di.MShopPermissionServiceInternalModule_ProvidesContextFactory;
import com.amazon.mShop.permission.v2.di.MShopPermissionServiceInternalModule_ProvidesMShopPermissionServiceManifestReaderFactory;
import com.amazon.mShop.permission.v2.di.MShopPermissionServiceInternalModule_ProvidesPermissionCheckerFactory;
import com.amazon.mShop.permission.v2.di.MShopPermissionServiceInternalModule_ProvidesPermissionRequestParserFactory;
import com.amazon.mShop.permission.v2.di.MShopPermissionServiceInternalModule_ProvidesPermissionServiceFactory;
import com.amazon.mShop.permission.v2.di.MShopPermissionServiceInternalModule_ProvidesPermissionStorageFactory;
import com.amazon.mShop.permission.v2.manifest.DynamicManifestProvider;
import com.amazon.mShop.permission.v2.manifest.DynamicManifestProvider_Factory;
import com.amazon.mShop.permission.v2.manifest.InputStreamManifestReader;
import com.amazon.mShop.permission.v2.manifest.InputStreamManifestReader_Factory;
import com.amazon.mShop.permission.v2.manifest.NativeManifestReader;
import com.amazon.mShop.permission.v2.manifest.NativeManifestReader_Factory;
import com.amazon.mShop.permission.v2.manifest.PermissionManifestReader;
import com.amazon.mShop.permission.v2.manifest.TestManifestProvider;
import com.amazon.mShop.permission.v2.manifest.TestManifestProvider_Factory;
import com.amazon.mShop.permission.v2.migration.FeatureMigration;
import com.amazon.mShop.permission.v2.migration.FeatureMigration_Factory;
import com.amazon.mShop.permission.v2.migration.MigrationConditionChecker;
import com.amazon.mShop.permission.v2.migration.MigrationConditionChecker_Factory;
import com.amazon.mShop.permission.v2.migration.PermissionMigrationService;
import com.amazon.mShop.permission.v2.migration.PermissionMigrationService_Factory;
import com.amazon.mShop.permission.v2.migration.SystemWideMigration;
import com.amazon.mShop.permission.v2.migration.SystemWideMigration_Factory;
import com.amazon.mShop.permission.v2.smash.ext.IsGrantedExecutor;
import com.amazon.mShop.permission.v2.smash.ext.IsGrantedExecutor_Factory;
import com.amazon.mShop.permission.v2.smash.ext.IsLocationPreciseExecutor;
import com.amazon.mShop.permission.v2.smash.ext.IsLocationPreciseExecutor_Factory;
import com.amazon.mShop.permission.v2.smash.ext.PermissionAuditPageListener;
import com.amazon.mShop.permission.v2.smash.ext.PermissionAuditPageListener_MembersInjector;
import com.amazon.mShop.permission.v2.smash.ext.PermissionAuditScriptLoader;
import com.amazon.mShop.permission.v2.smash.ext.PermissionRequestParser;
import com.amazon.mShop.permission.v2.smash.ext.RequestPermissionExecutor;
import com.amazon.mShop.permission.v2.smash.ext.RequestPermissionExecutor_Factory;
import com.amazon.mShop.permission.v2.ssnap.InternalPermissionServiceSSNAPModule;
import com.amazon.mShop.permission.v2.ssnap.InternalPermissionServiceSSNAPModule_MembersInjector;
import com.amazon.mShop.permission.v2.startup.PermissionStartupListener;
import com.amazon.mShop.permission.v2.startup.PermissionStartupListener_MembersInjector;
import com.amazon.mShop.permission.v2.state.PermissionStateMachine;
import com.amazon.mShop.permission.v2.state.PermissionStateMachine_Factory;
import com.amazon.mShop.permission.v2.storage.FeatureLevelPermissionStorage;
import com.amazon.mShop.permission.v2.storage.PermissionChecker;
import com.amazon.mShop.permission.v2.storage.TestPermissionState_Factory;
import com.amazon.mShop.permission.v2.util.MShopPermissionSsnapUIRenderer;
import com.amazon.mShop.permission.v2.util.MShopPermissionSsnapUIRenderer_Factory;
import com.amazon.mShop.permission.v2.util.WeblabAdapter_Factory;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigService;
import com.amazon.mShop.weblab.RedstoneWeblabController;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerMShopPermissionComponent implements MShopPermissionComponent {
  private Provider<IsGrantedExecutor> isGrantedExecutorProvider;

  private Provider<IsLocationPreciseExecutor> isLocationPreciseExecutorProvider;

  private Provider<PermissionAuditScriptLoader> providePermissionAuditScriptLoaderProvider;

  /**
   * Typed as com.amazon.mShop.permission.MShopPermissionService, not the v2 class of the same
   * simple name imported above; DoubleCheck makes every plugin and ShopKit module injected here
   * share one instance.
   */
  private Provider<com.amazon.mShop.permission.MShopPermissionService> providesMShopPermissionServiceProvider;

  private MembersInjector<MShopPermissionServicePlugin> mShopPermissionServicePluginMembersInjector;

  private MembersInjector<MShopPermissionShopKitModule> mShopPermissionShopKitModuleMembersInjector;

  /**
   * Not wrapped in DoubleCheck, so each get calls provideWeblabService again, which returns
   * RedstoneWeblabController.getInstance().
   */
  private Provider<RedstoneWeblabController> provideWeblabServiceProvider;

  /**
   * Not scoped, so each get runs provideMetricsFactory again, including its ContextService lookup.
   */
  private Provider<MetricsFactory> provideMetricsFactoryProvider;

  private Provider<Context> providesContextProvider;

  private Provider<RuntimeConfigService> providesConfigServiceProvider;

  private Provider<InputStreamManifestReader> inputStreamManifestReaderProvider;

  private Provider<NativeManifestReader> nativeManifestReaderProvider;

  /**
   * One instance per component, shared by the manifest-reader binding and
   * PermissionStartupListener, so both see the same dynamic manifest state.
   */
  private Provider<DynamicManifestProvider> dynamicManifestProvider;

  private Provider<TestManifestProvider> testManifestProvider;

  private Provider<PermissionManifestReader> providesMShopPermissionServiceManifestReaderProvider;

  private Provider<FeatureLevelPermissionStorage> providesPermissionStorageProvider;

  private Provider<PermissionChecker> providesPermissionCheckerProvider;

  private Provider<PermissionStateMachine> permissionStateMachineProvider;

  private Provider<MShopPermissionSsnapUIRenderer> mShopPermissionSsnapUIRendererProvider;

  /**
   * Not scoped, so each consumer that asks for an EventLogger gets a new one built from a fresh
   * metrics-factory lookup.
   */
  private Provider<EventLogger> eventLoggerProvider;

  private Provider<MigrationConditionChecker> migrationConditionCheckerProvider;

  private Provider<SystemWideMigration> systemWideMigrationProvider;

  private Provider<FeatureMigration> featureMigrationProvider;

  private Provider<PermissionMigrationService> permissionMigrationServiceProvider;

  private MembersInjector<MShopPermissionService> mShopPermissionServiceMembersInjector;

  private MembersInjector<InternalPermissionServiceSSNAPModule> internalPermissionServiceSSNAPModuleMembersInjector;

  private Provider<PermissionRequestParser> providesPermissionRequestParserProvider;

  private Provider<PermissionServiceInternal> providesPermissionServiceInternalProvider;

  private Provider<RequestPermissionExecutor> requestPermissionExecutorProvider;

  /**
   * Serves the v2 smash.ext MShopPermissionServicePlugin; the injector declared earlier with the
   * short name serves the class in the older smash.ext package.
   */
  private MembersInjector<com.amazon.mShop.permission.v2.smash.ext.MShopPermissionServicePlugin> v2SmashPluginMembersInjector;

  private MembersInjector<PermissionStartupListener> permissionStartupListenerMembersInjector;

  private MembersInjector<PermissionAuditPageListener> permissionAuditPageListenerMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which supplies both modules non-null.
   */
  private DaggerMShopPermissionComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build(): both modules get their default instances.
   */
  public static MShopPermissionComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck memoizes the first get with a thread-safe lock, so the module's
    // providesPermissionService runs at most once per component.
    this.providesMShopPermissionServiceProvider =
        DoubleCheck.provider(
            MShopPermissionInternalModule_ProvidesPermissionServiceFactory.create(
                builder.mShopPermissionInternalModule));
    this.provideMetricsFactoryProvider =
        MShopPermissionInternalModule_ProvideMetricsFactoryFactory.create(
            builder.mShopPermissionInternalModule);
    this.mShopPermissionServicePluginMembersInjector =
        MShopPermissionServicePlugin_MembersInjector.create(
            providesMShopPermissionServiceProvider, provideMetricsFactoryProvider);
    this.mShopPermissionShopKitModuleMembersInjector =
        MShopPermissionShopKitModule_MembersInjector.create(providesMShopPermissionServiceProvider);
    // This single Context feeds the native manifest reader, permission storage, both migration
    // steps and the audit script loader.
    this.providesContextProvider =
        DoubleCheck.provider(
            MShopPermissionServiceInternalModule_ProvidesContextFactory.create(
                builder.mShopPermissionServiceInternalModule));
    this.eventLoggerProvider = EventLogger_Factory.create(provideMetricsFactoryProvider);
    this.provideWeblabServiceProvider =
        MShopPermissionInternalModule_ProvideWeblabServiceFactory.create(
            builder.mShopPermissionInternalModule);
    // Not scoped: the native, dynamic and test providers each capture this provider and get their
    // own reader instance from it.
    this.inputStreamManifestReaderProvider =
        InputStreamManifestReader_Factory.create(eventLoggerProvider, provideWeblabServiceProvider);
    this.nativeManifestReaderProvider =
        DoubleCheck.provider(
            NativeManifestReader_Factory.create(
                providesContextProvider, inputStreamManifestReaderProvider));
    this.providesConfigServiceProvider =
        DoubleCheck.provider(
            MShopPermissionServiceInternalModule_ProvidesConfigServiceFactory.create(
                builder.mShopPermissionServiceInternalModule));
    this.dynamicManifestProvider =
        DoubleCheck.provider(
            DynamicManifestProvider_Factory.create(
                providesConfigServiceProvider,
                inputStreamManifestReaderProvider,
                eventLoggerProvider));
    this.testManifestProvider =
        DoubleCheck.provider(TestManifestProvider_Factory.create(inputStreamManifestReaderProvider));
    // The module method receives all three manifest sources plus a logger. The resulting reader is
    // built once and shared by MShopPermissionService and the SSNAP module.
    this.providesMShopPermissionServiceManifestReaderProvider =
        DoubleCheck.provider(
            MShopPermissionServiceInternalModule_ProvidesMShopPermissionServiceManifestReaderFactory
                .create(
                    builder.mShopPermissionServiceInternalModule,
                    nativeManifestReaderProvider,
                    dynamicManifestProvider,
                    testManifestProvider,
                    eventLoggerProvider));
    // A single storage instance backs the checker, the migration condition checker, both
    // migrations and the SSNAP module.
    this.providesPermissionStorageProvider =
        DoubleCheck.provider(
            MShopPermissionServiceInternalModule_ProvidesPermissionStorageFactory.create(
                builder.mShopPermissionServiceInternalModule, providesContextProvider));
    // The test-state factory is created inline and unscoped. The checker itself is scoped, so it
    // asks for a test state only when it is first built.
    this.providesPermissionCheckerProvider =
        DoubleCheck.provider(
            MShopPermissionServiceInternalModule_ProvidesPermissionCheckerFactory.create(
                builder.mShopPermissionServiceInternalModule,
                providesPermissionStorageProvider,
                TestPermissionState_Factory.create()));
    this.mShopPermissionSsnapUIRendererProvider =
        MShopPermissionSsnapUIRenderer_Factory.create(eventLoggerProvider);
    // One state machine per component, so MShopPermissionService and
    // InternalPermissionServiceSSNAPModule drive the same state.
    this.permissionStateMachineProvider =
        DoubleCheck.provider(
            PermissionStateMachine_Factory.create(
                mShopPermissionSsnapUIRendererProvider, eventLoggerProvider));
    this.migrationConditionCheckerProvider =
        DoubleCheck.provider(
            MigrationConditionChecker_Factory.create(
                providesPermissionStorageProvider,
                providesPermissionCheckerProvider,
                providesContextProvider));
    this.systemWideMigrationProvider =
        DoubleCheck.provider(
            SystemWideMigration_Factory.create(
                providesPermissionStorageProvider, providesContextProvider));
    this.featureMigrationProvider =
        DoubleCheck.provider(FeatureMigration_Factory.create(providesPermissionStorageProvider));
    // Combines the condition check with the system-wide and feature-level migrations, all of which
    // work on the one shared storage.
    this.permissionMigrationServiceProvider =
        DoubleCheck.provider(
            PermissionMigrationService_Factory.create(
                migrationConditionCheckerProvider,
                systemWideMigrationProvider,
                featureMigrationProvider));
    this.mShopPermissionServiceMembersInjector =
        MShopPermissionService_MembersInjector.create(
            providesMShopPermissionServiceManifestReaderProvider,
            providesPermissionCheckerProvider,
            permissionStateMachineProvider,
            permissionMigrationServiceProvider,
            eventLoggerProvider);
    this.internalPermissionServiceSSNAPModuleMembersInjector =
        InternalPermissionServiceSSNAPModule_MembersInjector.create(
            permissionStateMachineProvider,
            providesMShopPermissionServiceManifestReaderProvider,
            providesPermissionStorageProvider,
            providesPermissionCheckerProvider);
    this.providesPermissionRequestParserProvider =
        DoubleCheck.provider(
            MShopPermissionServiceInternalModule_ProvidesPermissionRequestParserFactory.create(
                builder.mShopPermissionServiceInternalModule));
    this.providesPermissionServiceInternalProvider =
        DoubleCheck.provider(
            MShopPermissionServiceInternalModule_ProvidesPermissionServiceFactory.create(
                builder.mShopPermissionServiceInternalModule));
    // MembersInjectors.noOp() means the executor gets only constructor arguments and no field
    // injection. The parser and internal service are the same instances that isGrantedExecutor
    // uses.
    this.requestPermissionExecutorProvider =
        DoubleCheck.provider(
            RequestPermissionExecutor_Factory.create(
                MembersInjectors.noOp(),
                providesPermissionRequestParserProvider,
                providesPermissionServiceInternalProvider,
                eventLoggerProvider));
    this.isGrantedExecutorProvider =
        DoubleCheck.provider(
            IsGrantedExecutor_Factory.create(
                MembersInjectors.noOp(),
                providesPermissionRequestParserProvider,
                providesPermissionServiceInternalProvider,
                eventLoggerProvider));
    // Needs nothing from the graph beyond a no-op members injector.
    this.isLocationPreciseExecutorProvider =
        DoubleCheck.provider(IsLocationPreciseExecutor_Factory.create(MembersInjectors.noOp()));
    this.v2SmashPluginMembersInjector =
        com.amazon.mShop.permission.v2.smash.ext.MShopPermissionServicePlugin_MembersInjector.create(
            requestPermissionExecutorProvider,
            isGrantedExecutorProvider,
            isLocationPreciseExecutorProvider);
    // Gets the same DoubleCheck-wrapped dynamic manifest provider that feeds the manifest reader,
    // so startup work on it affects later manifest reads.
    this.permissionStartupListenerMembersInjector =
        PermissionStartupListener_MembersInjector.create(dynamicManifestProvider);
    this.providePermissionAuditScriptLoaderProvider =
        DoubleCheck.provider(
            MShopPermissionServiceInternalModule_ProvidePermissionAuditScriptLoaderFactory.create(
                builder.mShopPermissionServiceInternalModule, providesContextProvider, eventLoggerProvider));
    // The weblab adapter factory is unscoped, so each injected listener gets a new adapter. The
    // script loader is shared.
    this.permissionAuditPageListenerMembersInjector =
        PermissionAuditPageListener_MembersInjector.create(
            WeblabAdapter_Factory.create(),
            providePermissionAuditScriptLoaderProvider,
            eventLoggerProvider);
  }

  /**
   * Fills fields on an object the caller already built; the component keeps no reference to it.
   * This overload takes the older smash.ext plugin.
   */
  @Override
  public void inject(com.amazon.mShop.permission.smash.ext.MShopPermissionServicePlugin plugin) {
    mShopPermissionServicePluginMembersInjector.injectMembers(plugin);
  }

  @Override
  public void inject(MShopPermissionShopKitModule module) {
    mShopPermissionShopKitModuleMembersInjector.injectMembers(module);
  }

  @Override
  public void inject(MShopPermissionService service) {
    mShopPermissionServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(InternalPermissionServiceSSNAPModule module) {
    internalPermissionServiceSSNAPModuleMembersInjector.injectMembers(module);
  }

  @Override
  public void inject(com.amazon.mShop.permission.v2.smash.ext.MShopPermissionServicePlugin plugin) {
    v2SmashPluginMembersInjector.injectMembers(plugin);
  }

  @Override
  public void inject(PermissionStartupListener permissionStartupListener) {
    permissionStartupListenerMembersInjector.injectMembers(permissionStartupListener);
  }

  @Override
  public void inject(PermissionAuditPageListener permissionListPageListener) {
    permissionAuditPageListenerMembersInjector.injectMembers(permissionListPageListener);
  }

  /**
   * Returns the same PermissionServiceInternal on every call, the one also given to the request
   * and isGranted executors.
   */
  @Override
  public PermissionServiceInternal getPermissionService() {
    return providesPermissionServiceInternalProvider.get();
  }

  /**
   * Holds the two modules until build; the private constructor limits creation to builder().
   */
  public static final class Builder {
    private MShopPermissionInternalModule mShopPermissionInternalModule;

    private MShopPermissionServiceInternalModule mShopPermissionServiceInternalModule;

    private Builder() {
    }

    /**
     * A module still null at build time is replaced by a default instance. Each build produces a
     * separate component whose scoped objects are not shared with other components.
     */
    public MShopPermissionComponent build() {
      if (mShopPermissionInternalModule == null) {
        this.mShopPermissionInternalModule = new MShopPermissionInternalModule();
      }
      if (mShopPermissionServiceInternalModule == null) {
        this.mShopPermissionServiceInternalModule = new MShopPermissionServiceInternalModule();
      }
      return new DaggerMShopPermissionComponent(this);
    }
  }
}
