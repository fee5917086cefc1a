/*
 * Supplies the CapabilityService to a Dagger object graph. On each get() it draws six dependencies
 * from its stored providers: a CapabilityClient, a CapabilityFactory, a ConfigService, a
 * CapabilityStore, an MShopMetricsRecorder and an A4AMigrationHandler. It passes them in that
 * order to AlexaModule.providesCapabilityService and rejects a null result. How capabilities are
 * built and stored is decided by the module method, not here.
 */
package com.amazon.mShop.alexa;

import com.amazon.alexa.sdk.primitives.capabilitiesclient.CapabilityClient;
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler;
import com.amazon.mShop.alexa.capabilities.CapabilityFactory;
import com.amazon.mShop.alexa.capabilities.interfaces.CapabilityService;
import com.amazon.mShop.alexa.capabilities.interfaces.CapabilityStore;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesCapabilityServiceFactory implements Factory<CapabilityService> {
  private final AlexaModule module;

  private final Provider<CapabilityClient> capabilityClientProvider;

  /**
   * A CapabilityFactory provider; this class only forwards the instance it yields.
   */
  private final Provider<CapabilityFactory> capabilityFactoryProvider;

  private final Provider<ConfigService> configServiceProvider;

  private final Provider<CapabilityStore> capabilityStoreProvider;

  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  private final Provider<A4AMigrationHandler> a4AMigrationHandlerProvider;

  /**
   * Only stores the references; none of the six providers is called until get(), so building this
   * factory has no side effects on them.
   */
  public AlexaModule_ProvidesCapabilityServiceFactory(AlexaModule module,
      Provider<CapabilityClient> capabilityClientProvider,
      Provider<CapabilityFactory> capabilityFactoryProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<CapabilityStore> capabilityStoreProvider,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<A4AMigrationHandler> a4AMigrationHandlerProvider) {
    this.module = module;
    this.capabilityClientProvider = capabilityClientProvider;
    this.capabilityFactoryProvider = capabilityFactoryProvider;
    this.configServiceProvider = configServiceProvider;
    this.capabilityStoreProvider = capabilityStoreProvider;
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.a4AMigrationHandlerProvider = a4AMigrationHandlerProvider;
  }

  @Override
  public CapabilityService get() {
    return Preconditions.checkNotNull(
        module.providesCapabilityService(capabilityClientProvider.get(), capabilityFactoryProvider.get(), configServiceProvider.get(), capabilityStoreProvider.get(), metricsRecorderProvider.get(), a4AMigrationHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, typed as Factory<CapabilityService>.
   */
  public static Factory<CapabilityService> create(AlexaModule module,
      Provider<CapabilityClient> capabilityClientProvider,
      Provider<CapabilityFactory> capabilityFactoryProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<CapabilityStore> capabilityStoreProvider,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<A4AMigrationHandler> a4AMigrationHandlerProvider) {
    return new AlexaModule_ProvidesCapabilityServiceFactory(module, capabilityClientProvider, capabilityFactoryProvider, configServiceProvider, capabilityStoreProvider, metricsRecorderProvider, a4AMigrationHandlerProvider);
  }
}
