/*
 * Dagger module that exposes the localization configuration service to the runtime. The runtime
 * must call initialize first; it stores the module context's subcomponent in a static field, which
 * both the provides method and the static getter read to reach the service implementation.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Localization configuration shopkit module that binds the LocalizationConfigurationService to the
 * internal dagger graph.
 *
 */
@dagger.Module
public class LocalizationConfigurationShopKitModule implements ShopKitModule {

    /**
     * Static, so every instance of the module shares it and the latest initialize call wins.
     */
    private static LocalizationConfigurationShopKitSubcomponent mSubcomponent;

    @Override
    public void initialize(ModuleContext moduleContext) {
        mSubcomponent =
                (LocalizationConfigurationShopKitSubcomponent) moduleContext.getSubcomponent();
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<LocalizationConfigurationService>
            providesLocalizationConfigurationService() {
        return new ShopKitServiceProviderBase<LocalizationConfigurationService>(
                LocalizationConfigurationService.class,
                mSubcomponent.getLocalizationConfigurationServiceImpl());
    }

    /**
     * Returns a {@link LocalizationConfigurationShopKitSubcomponent}. This should only be called
     * after initialize() is called.
     */
    public static LocalizationConfigurationShopKitSubcomponent getSubcomponent() {
        // Callers arriving before initialize get an exception instead of null.
        if (mSubcomponent == null) {
            throw new IllegalStateException("This module has not been initialized yet!");
        }
        return mSubcomponent;
    }
}
