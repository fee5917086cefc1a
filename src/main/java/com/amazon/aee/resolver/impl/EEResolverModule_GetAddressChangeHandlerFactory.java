/*
 * Supplies the address change handler by calling EEResolverModule.getAddressChangeHandler with the
 * Context and Intent from their providers.
 */
package com.amazon.aee.resolver.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.aee.resolver.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EEResolverModule_GetAddressChangeHandlerFactory implements Factory<EventHandler<BroadcastReceiver>> {
  private final EEResolverModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Intent> intentProvider;

  public EEResolverModule_GetAddressChangeHandlerFactory(EEResolverModule module,
      Provider<Context> contextProvider, Provider<Intent> intentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.intentProvider = intentProvider;
  }

  @Override
  public EventHandler<BroadcastReceiver> get() {
    // Each get asks the module again, so any reuse comes from the DoubleCheck wrapper in the
    // component. A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.getAddressChangeHandler(contextProvider.get(), intentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventHandler<BroadcastReceiver>> create(EEResolverModule module, Provider<Context> contextProvider, Provider<Intent> intentProvider) {
    return new EEResolverModule_GetAddressChangeHandlerFactory(module, contextProvider, intentProvider);
  }
}
