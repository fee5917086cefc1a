/*
 * Adapts the module's provideReactInstanceManagerFactory method to Dagger's Factory interface. The
 * constructor only stores the module and eight dependency providers. Each get() call pulls one
 * value from every provider and passes them, in a fixed order, to the module method. Nothing is
 * cached here, so every get() queries all eight providers again and calls the module again.
 * Whether the same instance comes back depends on those providers and on the module. A null result
 * is rejected with a NullPointerException rather than returned.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.internal.core.ReactInstanceManagerFactory;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureManager;
import com.amazon.mobile.ssnap.network.MShopReactOkHttpClientFactory;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideReactInstanceManagerFactoryFactory implements Factory<ReactInstanceManagerFactory> {
  /**
   * Object whose provideReactInstanceManagerFactory method builds the result. It is kept so that
   * get() can call it on every request.
   */
  private final SsnapModule module;

  private final Provider<DebugSettings> debugSettingsProvider;

  private final Provider<Debuggability> debuggabilityProvider;

  private final Provider<MShopFeatureManager> featureManagerProvider;

  private final Provider<ClientStore> clientStoreProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private final Provider<Availability> availabilityProvider;

  private final Provider<SsnapPlatform> ssnapPlatformProvider;

  private final Provider<MShopReactOkHttpClientFactory> reactOkHttpClientFactoryProvider;

  /**
   * Only stores its arguments and calls no provider, so building this factory resolves no
   * dependencies.
   */
  public SsnapModule_ProvideReactInstanceManagerFactoryFactory(SsnapModule module,
      Provider<DebugSettings> debugSettingsProvider,
      Provider<Debuggability> debuggabilityProvider,
      Provider<MShopFeatureManager> featureManagerProvider,
      Provider<ClientStore> clientStoreProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<Availability> availabilityProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider,
      Provider<MShopReactOkHttpClientFactory> reactOkHttpClientFactoryProvider) {
    this.module = module;
    this.debugSettingsProvider = debugSettingsProvider;
    this.debuggabilityProvider = debuggabilityProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.clientStoreProvider = clientStoreProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    this.availabilityProvider = availabilityProvider;
    this.ssnapPlatformProvider = ssnapPlatformProvider;
    this.reactOkHttpClientFactoryProvider = reactOkHttpClientFactoryProvider;
  }

  @Override
  public ReactInstanceManagerFactory get() {
    // Java evaluates arguments left to right, so the providers are queried in declaration order,
    // from debug settings first to the OkHttp client factory last. If any provider throws, the
    // module method is never reached. checkNotNull turns a null return into a NullPointerException
    // carrying the message shown, so null never reaches an injection site.
    return Preconditions.checkNotNull(module.provideReactInstanceManagerFactory(debugSettingsProvider.get(), debuggabilityProvider.get(), featureManagerProvider.get(), clientStoreProvider.get(), ssnapMetricsHelperProvider.get(), availabilityProvider.get(), ssnapPlatformProvider.get(), reactOkHttpClientFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that does the same as the constructor. Dependencies are still resolved only
   * later, when get() runs.
   */
  public static Factory<ReactInstanceManagerFactory> create(SsnapModule module,
      Provider<DebugSettings> debugSettingsProvider,
      Provider<Debuggability> debuggabilityProvider,
      Provider<MShopFeatureManager> featureManagerProvider,
      Provider<ClientStore> clientStoreProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<Availability> availabilityProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider,
      Provider<MShopReactOkHttpClientFactory> reactOkHttpClientFactoryProvider) {
    return new SsnapModule_ProvideReactInstanceManagerFactoryFactory(module, debugSettingsProvider, debuggabilityProvider, featureManagerProvider, clientStoreProvider, ssnapMetricsHelperProvider, availabilityProvider, ssnapPlatformProvider, reactOkHttpClientFactoryProvider);
  }
}
