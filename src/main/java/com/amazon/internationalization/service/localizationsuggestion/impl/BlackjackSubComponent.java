package com.amazon.internationalization.service.localizationsuggestion.impl;

import dagger.Subcomponent;

import javax.inject.Singleton;

/**
 * The subcomponent of {@link BlackjackShopKitModule}: the services that the module hands to ShopKit.
 */
@Subcomponent(modules = ConsumedShopKitServicesDaggerModule.class)
@Singleton
public interface BlackjackSubComponent {

    BlackjackParamServiceImpl getBlackjackParamServiceImpl();

    LocalizationSuggestionServiceImpl getLocalizationSuggestionServiceImpl();
}
