/*
 * Supplies a ClientStore by resolving six dependencies from their providers and forwarding them to
 * SsnapModule.provideClientStore, which assembles the store through its builder. The providers
 * themselves are held, not their values. Nothing is resolved until get is called, so the delegates
 * are built when the store is first requested rather than when this factory is created.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.clientstore.delegate.DeveloperHooksDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.WeblabDelegate;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SsnapModule_ProvideClientStoreFactory implements Factory<ClientStore> {
  private final SsnapModule module;

  private final Provider<DeveloperHooksDelegate> developerHooksDelegateProvider;

  private final Provider<MetricsDelegate> metricsDelegateProvider;

  private final Provider<WeblabDelegate> weblabDelegateProvider;

  private final Provider<MarketplaceDelegate> marketplaceDelegateProvider;

  /**
   * Yields the SsnapPlatform that supplies the application name and platform version set on the
   * builder.
   */
  private final Provider<SsnapPlatform> platformProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public SsnapModule_ProvideClientStoreFactory(
      SsnapModule module,
      Provider<DeveloperHooksDelegate> developerHooksDelegateProvider,
      Provider<MetricsDelegate> metricsDelegateProvider,
      Provider<WeblabDelegate> weblabDelegateProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<SsnapPlatform> platformProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.developerHooksDelegateProvider = developerHooksDelegateProvider;
    this.metricsDelegateProvider = metricsDelegateProvider;
    this.weblabDelegateProvider = weblabDelegateProvider;
    this.marketplaceDelegateProvider = marketplaceDelegateProvider;
    this.platformProvider = platformProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Arguments are fetched in the order of the module method's parameters: developer hooks,
   * metrics, weblab, marketplace, platform, then HTTP client. Each provider's type matches only
   * one parameter, so a misordered argument fails to compile. A null ClientStore makes
   * checkNotNull throw NullPointerException.
   */
  @Override
  public ClientStore get() {
    return Preconditions.checkNotNull(
        module.provideClientStore(
            developerHooksDelegateProvider.get(),
            metricsDelegateProvider.get(),
            weblabDelegateProvider.get(),
            marketplaceDelegateProvider.get(),
            platformProvider.get(),
            okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path taking the same seven arguments in the same order as the constructor.
   */
  public static Factory<ClientStore> create(
      SsnapModule module,
      Provider<DeveloperHooksDelegate> developerHooksDelegateProvider,
      Provider<MetricsDelegate> metricsDelegateProvider,
      Provider<WeblabDelegate> weblabDelegateProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<SsnapPlatform> platformProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new SsnapModule_ProvideClientStoreFactory(module, developerHooksDelegateProvider, metricsDelegateProvider, weblabDelegateProvider, marketplaceDelegateProvider, platformProvider, okHttpClientProvider);
  }
}
