package com.amazon.mobile.i18n.mash.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module that handles the installation for all instances of this ShopKit service
 */
@dagger.Module
public final class LocalizationServiceSubcomponentShopKitDaggerModule
{
    /**
     * Generates ModuleInformation for the LocalizationService
     *
     * @return The unique ModuleInformation
     */
    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation()
    {
        // Keyed by the canonical name of LocalizationServiceModule, which identifies this module
        // to the ShopKit service provider.
        return new ModuleInformationImpl(LocalizationServiceModule.class.getCanonicalName());
    }

    /**
     * Get the ShopKit Singleton
     * @return The ShopKit Singleton
     */
    @Provides
    public Localization providesLocalization(Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
            ModuleInformation moduleInformation,
            ShopKitModuleInitializer shopKitModuleInitializer) {

        // The module must be initialized before the service is fetched; the Lazy wrapper keeps the
        // provider unresolved until after this call. Not a singleton, so this runs on every
        // provision.
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.localization.Localization");
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
