/*
 * Supplies the MarketplaceSwitchListener binding for Dagger by handing the marketplace-will-change
 * event handler to EEResolverModule.getMarketplaceSwitchListener. No result is kept, so each get()
 * pulls a handler from its provider and calls the module again.
 */
package com.amazon.aee.resolver.impl;

import com.amazon.aee.resolver.EventHandler;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EEResolverModule_GetMarketplaceSwitchListenerFactory implements Factory<MarketplaceSwitchListener> {
  private final EEResolverModule module;

  private final Provider<EventHandler<MarketplaceSwitchListener>> mMarketplaceWillChangeHandlerProvider;

  public EEResolverModule_GetMarketplaceSwitchListenerFactory(EEResolverModule module, Provider<EventHandler<MarketplaceSwitchListener>> mMarketplaceWillChangeHandlerProvider) {  
    this.module = module;
    this.mMarketplaceWillChangeHandlerProvider = mMarketplaceWillChangeHandlerProvider;
  }

  @Override
  public MarketplaceSwitchListener get() {  
    // A null from the module method becomes a NullPointerException carrying this message, so a
    // null listener never reaches an injected field.
    return Preconditions.checkNotNull(
        module.getMarketplaceSwitchListener(mMarketplaceWillChangeHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used in place of the constructor; it stores the module and provider without
   * calling either.
   */
  public static Factory<MarketplaceSwitchListener> create(EEResolverModule module, Provider<EventHandler<MarketplaceSwitchListener>> mMarketplaceWillChangeHandlerProvider) {  
    return new EEResolverModule_GetMarketplaceSwitchListenerFactory(module, mMarketplaceWillChangeHandlerProvider);
  }
}
