/*
 * Supplies the BroadcastReceiver binding by passing the address change handler from its provider
 * into EEResolverModule.getBroadcastReceiver.
 */
package com.amazon.aee.resolver.impl;

import android.content.BroadcastReceiver;

import com.amazon.aee.resolver.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EEResolverModule_GetBroadcastReceiverFactory implements Factory<BroadcastReceiver> {
  private final EEResolverModule module;

  private final Provider<EventHandler<BroadcastReceiver>> mAddressChangeHandlerProvider;

  public EEResolverModule_GetBroadcastReceiverFactory(EEResolverModule module,
      Provider<EventHandler<BroadcastReceiver>> mAddressChangeHandlerProvider) {
    this.module = module;
    this.mAddressChangeHandlerProvider = mAddressChangeHandlerProvider;
  }

  @Override
  public BroadcastReceiver get() {
    // The handler provider is resolved on every get, before the module builds the receiver, and a
    // null receiver throws with this message.
    return Preconditions.checkNotNull(module.getBroadcastReceiver(mAddressChangeHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BroadcastReceiver> create(EEResolverModule module, Provider<EventHandler<BroadcastReceiver>> mAddressChangeHandlerProvider) {
    return new EEResolverModule_GetBroadcastReceiverFactory(module, mAddressChangeHandlerProvider);
  }
}
