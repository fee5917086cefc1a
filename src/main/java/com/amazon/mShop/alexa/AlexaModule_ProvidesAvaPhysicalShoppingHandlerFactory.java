/*
 * Supplies an AvaPhysicalShoppingHandler by fetching a ContextProviderRegistryService from its
 * provider and handing it to AlexaModule.providesAvaPhysicalShoppingHandler. The registry is
 * looked up on each get() call rather than at construction, and a null handler from the module
 * becomes a NullPointerException.
 */
package com.amazon.mShop.alexa;

import com.amazon.alexa.mobile.android.AvaPhysicalShoppingHandler;
import com.amazon.mShop.alexa.sdk.common.context.ContextProviderRegistryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesAvaPhysicalShoppingHandlerFactory implements Factory<AvaPhysicalShoppingHandler> {
  private final AlexaModule module;

  /**
   * Held as a Provider, not as a resolved service, so constructing this factory does not force the
   * registry to be created.
   */
  private final Provider<ContextProviderRegistryService> contextProviderRegistryServiceProvider;

  public AlexaModule_ProvidesAvaPhysicalShoppingHandlerFactory(AlexaModule module,
      Provider<ContextProviderRegistryService> contextProviderRegistryServiceProvider) {
    this.module = module;
    this.contextProviderRegistryServiceProvider = contextProviderRegistryServiceProvider;
  }

  @Override
  public AvaPhysicalShoppingHandler get() {
    // The registry is requested before the module method runs. If that request throws, no handler
    // is built, and repeated calls repeat both steps.
    return Preconditions.checkNotNull(module.providesAvaPhysicalShoppingHandler(contextProviderRegistryServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AvaPhysicalShoppingHandler> create(AlexaModule module,
      Provider<ContextProviderRegistryService> contextProviderRegistryServiceProvider) {
    return new AlexaModule_ProvidesAvaPhysicalShoppingHandlerFactory(module, contextProviderRegistryServiceProvider);
  }
}
