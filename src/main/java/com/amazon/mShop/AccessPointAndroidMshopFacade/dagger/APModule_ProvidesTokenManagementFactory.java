/*
 * Supplies TokenManagement by asking the Context provider for a Context on each get call and
 * passing it to APModule.providesTokenManagement. A null result becomes a NullPointerException.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import android.content.Context;

import com.amazon.identity.auth.device.api.TokenManagement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class APModule_ProvidesTokenManagementFactory
    implements Factory<TokenManagement> {
  private final APModule module;

  private final Provider<Context> contextProvider;

  public APModule_ProvidesTokenManagementFactory(
      APModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TokenManagement get() {
    // The Context is fetched when get runs, not in the constructor, so building this factory never
    // forces a Context to be created. In DaggerAPComponent that provider is memoized, so every
    // call receives the same Context.
    return Preconditions.checkNotNull(
        module.providesTokenManagement(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TokenManagement> create(
      APModule module, Provider<Context> contextProvider) {
    return new APModule_ProvidesTokenManagementFactory(module, contextProvider);
  }
}
