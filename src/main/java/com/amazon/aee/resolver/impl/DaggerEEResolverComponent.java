/*
 * Builds the object graph described by EEResolverModule and fills the fields of an
 * EEResolverStartup. initialize wraps every binding in DoubleCheck, so each object is created on
 * first use and then reused for the life of the component. The address and marketplace handlers
 * both depend on the same cached Context and Intent providers, so they share one Context instance
 * and one Intent instance.
 */
package com.amazon.aee.resolver.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.aee.resolver.EventHandler;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEEResolverComponent implements EEResolverComponent {
  private Provider<Context> getContextProvider;

  private Provider<Intent> getDexPackardUpdateAisContextNotificationIntentProvider;

  private Provider<EventHandler<BroadcastReceiver>> getAddressChangeHandlerProvider;

  private Provider<EventHandler<MarketplaceSwitchListener>> getMarketplaceWillChangeHandlerProvider;

  private Provider<BroadcastReceiver> getBroadcastReceiverProvider;

  private Provider<MarketplaceSwitchListener> getMarketplaceSwitchListenerProvider;

  private MembersInjector<EEResolverStartup> eEResolverStartupMembersInjector;

  private DaggerEEResolverComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Providers are assigned in dependency order, because each one passed to a later factory must
    // already exist or that factory would hold null.
    this.getContextProvider = DoubleCheck.provider(EEResolverModule_GetContextFactory.create(builder.eEResolverModule));
    this.getDexPackardUpdateAisContextNotificationIntentProvider = DoubleCheck.provider(EEResolverModule_GetDexPackardUpdateAisContextNotificationIntentFactory.create(builder.eEResolverModule));
    this.getAddressChangeHandlerProvider = DoubleCheck.provider(EEResolverModule_GetAddressChangeHandlerFactory.create(builder.eEResolverModule, getContextProvider, getDexPackardUpdateAisContextNotificationIntentProvider));
    this.getMarketplaceWillChangeHandlerProvider = DoubleCheck.provider(EEResolverModule_GetMarketplaceWillChangeHandlerFactory.create(builder.eEResolverModule, getContextProvider, getDexPackardUpdateAisContextNotificationIntentProvider));
    this.getBroadcastReceiverProvider = DoubleCheck.provider(EEResolverModule_GetBroadcastReceiverFactory.create(builder.eEResolverModule, getAddressChangeHandlerProvider));
    this.getMarketplaceSwitchListenerProvider = DoubleCheck.provider(EEResolverModule_GetMarketplaceSwitchListenerFactory.create(builder.eEResolverModule, getMarketplaceWillChangeHandlerProvider));
    // The members injector itself is not cached, but it pulls from the cached providers, so
    // repeated inject calls hand out the same instances.
    this.eEResolverStartupMembersInjector = EEResolverStartup_MembersInjector.create(getAddressChangeHandlerProvider, getMarketplaceWillChangeHandlerProvider, getBroadcastReceiverProvider, getMarketplaceSwitchListenerProvider, getContextProvider);
  }

  @Override
  public void inject(EEResolverStartup eeResolverStartup) {
    eEResolverStartupMembersInjector.injectMembers(eeResolverStartup);
  }

  public static final class Builder {
    private EEResolverModule eEResolverModule;

    private Builder() {
    }

    public EEResolverComponent build() {
      // When no module was supplied, a default EEResolverModule is created, so builder().build()
      // works without any configuration.
      if (eEResolverModule == null) {
        this.eEResolverModule = new EEResolverModule();
      }
      return new DaggerEEResolverComponent(this);
    }

    public Builder eEResolverModule(EEResolverModule eEResolverModule) {
      // A null module is rejected here with an exception instead of failing later during
      // injection.
      this.eEResolverModule = Preconditions.checkNotNull(eEResolverModule);
      return this;
    }
  }
}
