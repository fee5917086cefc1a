package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.fab.AlexaFabService;
import com.amazon.mShop.alexa.fab.AlexaSSNAPBroadcastReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesAlexaSSNAPBroadcastReceiverFactory implements Factory<AlexaSSNAPBroadcastReceiver> {
  private final AlexaModule module;

  private final Provider<AlexaFabService> alexaFabServiceProvider;

  public AlexaModule_ProvidesAlexaSSNAPBroadcastReceiverFactory(AlexaModule module,
      Provider<AlexaFabService> alexaFabServiceProvider) {
    this.module = module;
    this.alexaFabServiceProvider = alexaFabServiceProvider;
  }

  @Override
  public AlexaSSNAPBroadcastReceiver get() {
    // The fab service is fetched anew on every call, and a null receiver from the module makes
    // checkNotNull throw a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesAlexaSSNAPBroadcastReceiver(alexaFabServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlexaSSNAPBroadcastReceiver> create(AlexaModule module,
      Provider<AlexaFabService> alexaFabServiceProvider) {
    // Only wraps the arguments; the provider is not called until get().
    return new AlexaModule_ProvidesAlexaSSNAPBroadcastReceiverFactory(module, alexaFabServiceProvider);
  }
}
