/*
 * Dagger module that gives the sunsetting subcomponent its module identity and a Localization
 * service read from ShopKit. ModuleInformation is a singleton that names SunsetShopKitModule,
 * while Localization is resolved again on each request.
 */
package com.amazon.mShop.sunsetting;

import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The services that the sunsetting module reads from ShopKit.
 */
@dagger.Module
public final class SunsetSubcomponentShopKitDaggerModule {

    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        // The canonical name of the module class identifies which module is asking for a service.
        return new ModuleInformationImpl(SunsetShopKitModule.class.getCanonicalName());
    }

    @Provides
    public Localization providesLocalization(final Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
                                             final ModuleInformation moduleInformation,
                                             final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Runs the initializer for the module that serves Localization before the Lazy provider is
        // resolved. Without @Singleton, both steps repeat for every injection.
        shopKitModuleInitializer.initializeModuleForService(Localization.class.getCanonicalName());
        // Lazy defers building the provider until this call, and the service is fetched on behalf
        // of this module's information.
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
