/*
 * Adapts APModule's OkHttpClient provider to Dagger's Factory, keeping only a reference to the
 * module.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the OkHttpClient through APModule; each get() builds a new client.
 */
public final class APModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final APModule module;

  public APModule_ProvidesOkHttpClientFactory(APModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // A null from providesOkHttpClient throws a NullPointerException with this message, so an
    // injected client is never null.
    return Preconditions.checkNotNull(
        module.providesOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(APModule module) {
    return new APModule_ProvidesOkHttpClientFactory(module);
  }
}
