/*
 * Builds an MShopFeatureManager through SsnapModule.provideMShopFeatureManager from three inputs:
 * a ClientStore, a MarketplaceDelegate and a FeatureIntegrationFileManager, the last being the
 * type the FeatureIntegrationFileManager factory yields. All three providers are fixed at
 * construction and asked again on each get(). The module result is null-checked before it is
 * returned.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideMShopFeatureManagerFactory
    implements Factory<MShopFeatureManager> {
  private final SsnapModule module;

  private final Provider<ClientStore> clientStoreProvider;

  private final Provider<MarketplaceDelegate> marketplaceDelegateProvider;

  /**
   * Supplies the file manager passed as the last module argument. Its provider is asked only after
   * the client store and marketplace providers succeed.
   */
  private final Provider<FeatureIntegrationFileManager> featureIntegrationFileManagerProvider;

  public SsnapModule_ProvideMShopFeatureManagerFactory(
      SsnapModule module,
      Provider<ClientStore> clientStoreProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<FeatureIntegrationFileManager> featureIntegrationFileManagerProvider) {
    this.module = module;
    this.clientStoreProvider = clientStoreProvider;
    this.marketplaceDelegateProvider = marketplaceDelegateProvider;
    this.featureIntegrationFileManagerProvider = featureIntegrationFileManagerProvider;
  }

  @Override
  public MShopFeatureManager get() {
    // Arguments are fetched left to right: client store, marketplace delegate, then file manager.
    // An exception in one provider skips the rest and the module call. A null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideMShopFeatureManager(
            clientStoreProvider.get(),
            marketplaceDelegateProvider.get(),
            featureIntegrationFileManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the module and the three providers in the constructor's order. Each parameter has a
   * distinct type, so a wrong order fails to compile.
   */
  public static Factory<MShopFeatureManager> create(
      SsnapModule module,
      Provider<ClientStore> clientStoreProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<FeatureIntegrationFileManager> featureIntegrationFileManagerProvider) {
    return new SsnapModule_ProvideMShopFeatureManagerFactory(
        module,
        clientStoreProvider,
        marketplaceDelegateProvider,
        featureIntegrationFileManagerProvider);
  }
}
