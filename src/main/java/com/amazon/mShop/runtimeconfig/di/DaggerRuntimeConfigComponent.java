/*
 * Builds the object graph for runtime configuration, whose only public use is inject, which fills
 * an SSNAPConfigService. The Builder supplies a default for each module the caller leaves unset.
 * initialize then wires the Providers in dependency order, and every Provider except the event
 * logger's is wrapped in DoubleCheck, so its first get() creates the instance and later calls
 * return that same instance for the life of this component. Nothing is constructed until get() is
 * called, either on the first inject or on a later Provider lookup.
 */
package com.amazon.mShop.runtimeconfig.di;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.debug.DebugService;
import com.amazon.mShop.runtimeconfig.ConfigCache;
import com.amazon.mShop.runtimeconfig.ConfigCache_Factory;
import com.amazon.mShop.runtimeconfig.LocalConfigProvider;
import com.amazon.mShop.runtimeconfig.LocalConfigProvider_Factory;
import com.amazon.mShop.runtimeconfig.PersistentConfigCache;
import com.amazon.mShop.runtimeconfig.PersistentConfigCache_Factory;
import com.amazon.mShop.runtimeconfig.RemoteConfigProvider;
import com.amazon.mShop.runtimeconfig.RemoteConfigProvider_Factory;
import com.amazon.mShop.runtimeconfig.SSNAPConfigService;
import com.amazon.mShop.runtimeconfig.SSNAPConfigService_MembersInjector;
import com.amazon.mShop.runtimeconfig.metrics.EventLogger;
import com.amazon.mShop.runtimeconfig.metrics.EventLogger_Factory;
import com.amazon.mobile.ssnap.clientstore.dagger.ClientStoreModule;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.dagger.DelegateProvider;
import com.amazon.mobile.ssnap.dagger.DelegateProvider_ProvidesMarketplaceDelegateFactory;
import com.amazon.mobile.ssnap.dagger.DelegateProvider_ProvidesMetricsDelegateFactory;
import com.amazon.mobile.ssnap.dagger.NetworkModule;
import com.amazon.mobile.ssnap.dagger.NetworkModule_ProvideNetworkClientFactory;
import com.amazon.mobile.ssnap.dagger.SsnapModule;
import com.amazon.mobile.ssnap.dagger.SsnapModule_ProvideDebuggabilityFactory;
import com.amazon.mobile.ssnap.dagger.SsnapModule_ProvideMetricsFactoryFactory;
import com.amazon.mobile.ssnap.dagger.SsnapModule_ProvidePermissionFileStoreFactory;
import com.amazon.mobile.ssnap.dagger.SsnapModule_ProvideSsnapMetricsHelperFactory;
import com.amazon.mobile.ssnap.dagger.SsnapModule_ProvideSsnapPlatformFactory;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerRuntimeConfigComponent implements RuntimeConfigComponent {
  private Provider<Context> providesContextProvider;

  private Provider<LocalConfigProvider> localConfigProvider;

  private Provider<MetricsFactory> provideMetricsFactoryProvider;

  private Provider<EventLogger> eventLoggerProvider;

  private Provider<OkHttpClient> provideNetworkClientProvider;

  private Provider<Debuggability> provideDebuggabilityProvider;

  private Provider<SsnapPlatform> provideSsnapPlatformProvider;

  private Provider<MetricsDelegate> providesMetricsDelegateProvider;

  private Provider<MarketplaceDelegate> providesMarketplaceDelegateProvider;

  private Provider<SsnapMetricsHelper> provideSsnapMetricsHelperProvider;

  private Provider<FileStore> providePermissionFileStoreProvider;

  private Provider<ConfigCache> configCacheProvider;

  private Provider<PersistentConfigCache> persistentConfigCacheProvider;

  private Provider<RemoteConfigProvider> remoteConfigProvider;

  private Provider<DebugService> providesDebugServiceProvider;

  private MembersInjector<SSNAPConfigService> sSNAPConfigServiceMembersInjector;

  /**
   * Runs initialize exactly once, so the Provider fields are set here and never reassigned.
   */
  private DaggerRuntimeConfigComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static RuntimeConfigComponent create() {
    return new Builder().build();
  }

  /**
   * Order matters: each Provider field is passed to factories created below it, so it must already
   * be assigned when it is read; moving a line above its dependencies would hand a null Provider
   * to a factory. Only Provider objects are made here; no dependency is built yet.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // One cached Context, shared by both LocalConfigProvider and PersistentConfigCache below.
    this.providesContextProvider =
        DoubleCheck.provider(
            RuntimeConfigModule_ProvidesContextFactory.create(builder.runtimeConfigModule));

    this.localConfigProvider =
        DoubleCheck.provider(LocalConfigProvider_Factory.create(providesContextProvider));

    this.provideMetricsFactoryProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideMetricsFactoryFactory.create(builder.ssnapModule));

    // Not wrapped in DoubleCheck, so each get() on this Provider builds a new EventLogger, unlike
    // the other fields, which cache their instance.
    this.eventLoggerProvider = EventLogger_Factory.create(provideMetricsFactoryProvider);

    this.provideNetworkClientProvider =
        DoubleCheck.provider(NetworkModule_ProvideNetworkClientFactory.create(builder.networkModule));

    this.provideDebuggabilityProvider =
        DoubleCheck.provider(SsnapModule_ProvideDebuggabilityFactory.create(builder.ssnapModule));

    this.provideSsnapPlatformProvider =
        DoubleCheck.provider(SsnapModule_ProvideSsnapPlatformFactory.create(builder.ssnapModule));

    // Needs the metrics factory, debuggability and platform Providers, all of which must be
    // assigned above this line.
    this.providesMetricsDelegateProvider =
        DoubleCheck.provider(
            DelegateProvider_ProvidesMetricsDelegateFactory.create(
                builder.delegateProvider,
                provideMetricsFactoryProvider,
                provideDebuggabilityProvider,
                provideSsnapPlatformProvider));

    this.providesMarketplaceDelegateProvider =
        DoubleCheck.provider(
            DelegateProvider_ProvidesMarketplaceDelegateFactory.create(builder.delegateProvider));

    // Depends on both delegate Providers just above, so it must come after them.
    this.provideSsnapMetricsHelperProvider =
        DoubleCheck.provider(
            SsnapModule_ProvideSsnapMetricsHelperFactory.create(
                builder.ssnapModule,
                providesMetricsDelegateProvider,
                providesMarketplaceDelegateProvider));

    // Takes the network client, metrics helper, marketplace delegate and platform, which makes it
    // the last of the SSNAP Providers to be wired.
    this.providePermissionFileStoreProvider =
        DoubleCheck.provider(
            SsnapModule_ProvidePermissionFileStoreFactory.create(
                builder.ssnapModule,
                provideNetworkClientProvider,
                provideSsnapMetricsHelperProvider,
                providesMarketplaceDelegateProvider,
                provideSsnapPlatformProvider));

    // Has no dependencies, so its position only needs to come before remoteConfigProvider.
    this.configCacheProvider = DoubleCheck.provider(ConfigCache_Factory.create());

    this.persistentConfigCacheProvider =
        DoubleCheck.provider(PersistentConfigCache_Factory.create(providesContextProvider));

    // Combines the event logger, permission file store and both caches; because it is
    // double-checked, it is built once per component and reuses whatever those Providers return at
    // that time.
    this.remoteConfigProvider =
        DoubleCheck.provider(
            RemoteConfigProvider_Factory.create(
                eventLoggerProvider,
                providePermissionFileStoreProvider,
                configCacheProvider,
                persistentConfigCacheProvider));

    this.providesDebugServiceProvider =
        DoubleCheck.provider(
            RuntimeConfigModule_ProvidesDebugServiceFactory.create(builder.runtimeConfigModule));

    // The injector holds these three cached Providers, so every service injected by this component
    // receives the same local provider, remote provider and debug service.
    this.sSNAPConfigServiceMembersInjector =
        SSNAPConfigService_MembersInjector.create(
            localConfigProvider, remoteConfigProvider, providesDebugServiceProvider);
  }

  /**
   * Repeated calls on one component inject identical instances, while a second component built
   * separately has its own set.
   */
  @Override
  public void inject(SSNAPConfigService configService) {
    sSNAPConfigServiceMembersInjector.injectMembers(configService);
  }

  public static final class Builder {
    private NetworkModule networkModule;

    private RuntimeConfigModule runtimeConfigModule;

    private DelegateProvider delegateProvider;

    private SsnapModule ssnapModule;

    private Builder() {}

    /**
     * Modules set through the setters are kept, and any that are still null get a new default
     * instance; calling build twice yields two independent components that share the same module
     * objects.
     */
    public RuntimeConfigComponent build() {
      if (runtimeConfigModule == null) {
        this.runtimeConfigModule = new RuntimeConfigModule();
      }
      if (ssnapModule == null) {
        this.ssnapModule = new SsnapModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (delegateProvider == null) {
        this.delegateProvider = new DelegateProvider();
      }
      return new DaggerRuntimeConfigComponent(this);
    }

    /**
     * A null argument throws NullPointerException at once, rather than leaving the module null so
     * that build would replace it with a default.
     */
    public Builder runtimeConfigModule(RuntimeConfigModule runtimeConfigModule) {
      this.runtimeConfigModule = Preconditions.checkNotNull(runtimeConfigModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder delegateProvider(DelegateProvider delegateProvider) {
      this.delegateProvider = Preconditions.checkNotNull(delegateProvider);
      return this;
    }

    public Builder ssnapModule(SsnapModule ssnapModule) {
      this.ssnapModule = Preconditions.checkNotNull(ssnapModule);
      return this;
    }

    /**
     * @deprecated ClientStoreModule is not used; the argument is only null-checked.
     */
    @Deprecated
    public Builder clientStoreModule(ClientStoreModule clientStoreModule) {
      Preconditions.checkNotNull(clientStoreModule);
      return this;
    }
  }
}
