/*
 * Builds APEliottServiceAccessor for Dagger from an OkHttpClient provider and a String URL
 * provider via APModule.providesAPEliottServiceAccessor. get() rejects a null result with
 * NullPointerException. The stored providers mean nothing is built until get() runs.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer.APEliottServiceAccessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class APModule_ProvidesAPEliottServiceAccessorFactory implements Factory<APEliottServiceAccessor> {
  private final APModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<String> eliottAPIURLProvider;

  public APModule_ProvidesAPEliottServiceAccessorFactory(APModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<String> eliottAPIURLProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.eliottAPIURLProvider = eliottAPIURLProvider;
  }

  @Override
  public APEliottServiceAccessor get() {
    // The client provider is queried before the URL provider, so an exception from the marketplace
    // lookup occurs after the client has been obtained.
    return Preconditions.checkNotNull(module.providesAPEliottServiceAccessor(okHttpClientProvider.get(), eliottAPIURLProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<APEliottServiceAccessor> create(APModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<String> eliottAPIURLProvider) {
    return new APModule_ProvidesAPEliottServiceAccessorFactory(module, okHttpClientProvider, eliottAPIURLProvider);
  }
}
