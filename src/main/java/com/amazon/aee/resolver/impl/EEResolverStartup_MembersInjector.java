/*
 * Fills the five @Inject fields of EEResolverStartup, one provider per field. The providers are
 * stored at construction and called only in injectMembers, which assigns the fields directly, so
 * those fields must stay reachable from this package. Each call replaces whatever values the
 * fields already held.
 */
package com.amazon.aee.resolver.impl;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.amazon.aee.resolver.EventHandler;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EEResolverStartup_MembersInjector implements MembersInjector<EEResolverStartup> {
  /**
   * Each provider feeds the EEResolverStartup field whose name it repeats.
   */
  private final Provider<EventHandler<BroadcastReceiver>> mAddressChangeHandlerProvider;

  private final Provider<EventHandler<MarketplaceSwitchListener>> mMarketplaceChangeHandlerProvider;

  private final Provider<BroadcastReceiver> mBroadcastReceiverProvider;

  private final Provider<MarketplaceSwitchListener> mMarketplaceSwitchListenerProvider;

  private final Provider<Context> contextProvider;

  public EEResolverStartup_MembersInjector(Provider<EventHandler<BroadcastReceiver>> mAddressChangeHandlerProvider, Provider<EventHandler<MarketplaceSwitchListener>> mMarketplaceChangeHandlerProvider, Provider<BroadcastReceiver> mBroadcastReceiverProvider, Provider<MarketplaceSwitchListener> mMarketplaceSwitchListenerProvider, Provider<Context> contextProvider) {  
    this.mAddressChangeHandlerProvider = mAddressChangeHandlerProvider;
    this.mMarketplaceChangeHandlerProvider = mMarketplaceChangeHandlerProvider;
    this.mBroadcastReceiverProvider = mBroadcastReceiverProvider;
    this.mMarketplaceSwitchListenerProvider = mMarketplaceSwitchListenerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Same as the constructor; no provider is called until injectMembers runs.
   */
  public static MembersInjector<EEResolverStartup> create(Provider<EventHandler<BroadcastReceiver>> mAddressChangeHandlerProvider, Provider<EventHandler<MarketplaceSwitchListener>> mMarketplaceChangeHandlerProvider, Provider<BroadcastReceiver> mBroadcastReceiverProvider, Provider<MarketplaceSwitchListener> mMarketplaceSwitchListenerProvider, Provider<Context> contextProvider) {  
      return new EEResolverStartup_MembersInjector(mAddressChangeHandlerProvider, mMarketplaceChangeHandlerProvider, mBroadcastReceiverProvider, mMarketplaceSwitchListenerProvider, contextProvider);
  }

  @Override
  public void injectMembers(EEResolverStartup instance) {  
    // Fails fast with a message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers run in field-declaration order; if one throws, fields assigned before it keep
    // their new values and later ones keep their old values.
    instance.mAddressChangeHandler = mAddressChangeHandlerProvider.get();
    instance.mMarketplaceChangeHandler = mMarketplaceChangeHandlerProvider.get();
    instance.mBroadcastReceiver = mBroadcastReceiverProvider.get();
    instance.mMarketplaceSwitchListener = mMarketplaceSwitchListenerProvider.get();
    instance.context = contextProvider.get();
  }
}
