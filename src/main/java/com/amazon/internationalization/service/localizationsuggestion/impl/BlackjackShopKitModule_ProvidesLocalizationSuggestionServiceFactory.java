/*
 * Factory that calls BlackjackShopKitModule.providesLocalizationSuggestionService() afresh on
 * every get(). A null result throws NullPointerException with the given message. The module must
 * already have been initialized with its ModuleContext, because the provider method reads the
 * subcomponent.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

import com.amazon.internationalization.service.localizationsuggestion.LocalizationSuggestionService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlackjackShopKitModule_ProvidesLocalizationSuggestionServiceFactory
    implements Factory<ShopKitServiceProvider<LocalizationSuggestionService>> {
  private final BlackjackShopKitModule module;

  public BlackjackShopKitModule_ProvidesLocalizationSuggestionServiceFactory(
      BlackjackShopKitModule module) {
    // Checked only by assert, which the JVM skips unless assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<LocalizationSuggestionService> get() {
    return Preconditions.checkNotNull(
        module.providesLocalizationSuggestionService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<LocalizationSuggestionService>> create(
      BlackjackShopKitModule module) {
    return new BlackjackShopKitModule_ProvidesLocalizationSuggestionServiceFactory(module);
  }
}
