/*
 * Dagger module that exposes the Blackjack parameter service and the localization suggestion
 * service as singleton ShopKitServiceProvider objects, each pairing the interface class with the
 * implementation taken from a subcomponent. initialize() must run before either provider method,
 * since both read mSubcomponent, which stays null until a ModuleContext supplies it.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

import com.amazon.internationalization.service.localizationsuggestion.BlackjackParamService;
import com.amazon.internationalization.service.localizationsuggestion.LocalizationSuggestionService;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class BlackjackShopKitModule implements ShopKitModule {

  private BlackjackSubComponent mSubcomponent;

  @Override
  public void initialize(ModuleContext moduleContext) {
    // The cast requires the context's subcomponent to be a BlackjackSubComponent; any other type
    // throws ClassCastException.
    mSubcomponent = (BlackjackSubComponent) moduleContext.getSubcomponent();
  }

  @Provides
  @Singleton
  public ShopKitServiceProvider<BlackjackParamService> providesBlackjackParamService() {
    return new ShopKitServiceProviderBase<BlackjackParamService> (
        BlackjackParamService.class, mSubcomponent.getBlackjackParamServiceImpl());
  }

  @Provides
  @Singleton
  public ShopKitServiceProvider<LocalizationSuggestionService> providesLocalizationSuggestionService() {
    return new ShopKitServiceProviderBase<LocalizationSuggestionService> (
        LocalizationSuggestionService.class, mSubcomponent.getLocalizationSuggestionServiceImpl());
  }
}
