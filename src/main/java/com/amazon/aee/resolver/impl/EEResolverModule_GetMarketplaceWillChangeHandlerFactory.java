/*
 * Supplies the EventHandler<MarketplaceSwitchListener> binding by passing a Context and an Intent
 * from their providers to EEResolverModule.getMarketplaceWillChangeHandler. No result is kept, so
 * each get() asks both providers and the module again.
 */
package com.amazon.aee.resolver.impl;

import android.content.Context;
import android.content.Intent;

import com.amazon.aee.resolver.EventHandler;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EEResolverModule_GetMarketplaceWillChangeHandlerFactory implements Factory<EventHandler<MarketplaceSwitchListener>> {
  private final EEResolverModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Intent> intentProvider;

  public EEResolverModule_GetMarketplaceWillChangeHandlerFactory(EEResolverModule module, Provider<Context> contextProvider, Provider<Intent> intentProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
    this.intentProvider = intentProvider;
  }

  @Override
  public EventHandler<MarketplaceSwitchListener> get() {  
    // Context is fetched before Intent, matching the module method's parameter order; a null
    // result throws NullPointerException with the message below instead of being returned.
    return Preconditions.checkNotNull(
        module.getMarketplaceWillChangeHandler(contextProvider.get(), intentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the three arguments without calling any provider; work happens only in get().
   */
  public static Factory<EventHandler<MarketplaceSwitchListener>> create(EEResolverModule module, Provider<Context> contextProvider, Provider<Intent> intentProvider) {  
    return new EEResolverModule_GetMarketplaceWillChangeHandlerFactory(module, contextProvider, intentProvider);
  }
}
