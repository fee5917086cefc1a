package com.amazon.oma.action.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies the ShopKit services this library uses. Each one is looked up on behalf of
 * OmaAddActionModule.
 */
@dagger.Module
public final class ConsumedShopKitServicesDaggerModule {

    /**
     *  Provide ModuleInformation object with information about currently running module.
     *  @return Information about the consuming module.
     */
    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        // This is a singleton, so every service lookup in the subcomponent uses the same identity,
        // built from the module's canonical class name.
        return new ModuleInformationImpl(OmaAddActionModule.class.getCanonicalName());
    }

    /**
     *  Provide Localization service.
     *  @param shopkitServiceProvider Provider for shopkit services.
     *  @param moduleInformation Information about consuming module.
     *  @param shopKitModuleInitializer Initializer used for initializing shopkit module.
     *  @return Provide instance of Localization service.
     */
    @Provides
    public Localization providesLocalization(Lazy<ShopKitServiceProvider<Localization>> shopkitServiceProvider,
            ModuleInformation moduleInformation,
            ShopKitModuleInitializer shopKitModuleInitializer) {
        // The module is initialized for Localization before the provider is used. The Lazy means
        // the service provider is only created after this step.
        shopKitModuleInitializer.initializeModuleForService(Localization.class.getCanonicalName());
        return shopkitServiceProvider.get().get(moduleInformation);
    }
}
