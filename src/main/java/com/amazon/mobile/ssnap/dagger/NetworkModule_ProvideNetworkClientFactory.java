/*
 * Adapts NetworkModule's OkHttpClient provider method to Dagger's Factory interface: create()
 * wraps a module, and get() asks that module for the client and rejects a null result.
 */
package com.amazon.mobile.ssnap.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Supplies the OkHttpClient through NetworkModule; each get() builds a new client.
 */
public final class NetworkModule_ProvideNetworkClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public NetworkModule_ProvideNetworkClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // A null from the module throws a NullPointerException here with this message instead of
    // reaching the injection site.
    return Preconditions.checkNotNull(
        module.provideNetworkClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module) {
    return new NetworkModule_ProvideNetworkClientFactory(module);
  }
}
