/*
 * Supplies the services this module consumes from other runtime modules, each looked up under this
 * module's ModuleInformation.
 */
package com.amazon.shopkit.service.applicationinformation.impl;

import com.amazon.mbp.api.MBPService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class ConsumedShopKitServicesDaggerModule {

    @Singleton
    @Provides
    public ModuleInformation providesModuleInformation() {
        // Singleton, so every lookup in this graph identifies itself with the same module name.
        return new ModuleInformationImpl(ApplicationInformationModule.class.getCanonicalName());
    }

    @Provides
    public OptionalService<MBPService> providesOptionalMBPService(
            Lazy<ShopKitServiceProvider<MBPService>> shopKitServiceProvider,
            ModuleInformation moduleInformation,
            ShopKitModuleInitializer shopKitModuleInitializer) {

        // The target service's module is initialized first. The Lazy wrapper delays building the
        // service provider until get() is called here, after that initialization.
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mbp.api.MBPService");
        // A null service is wrapped as an empty OptionalService rather than failing, which is what
        // isBeta relies on.
        return OptionalService.ofNullable(shopKitServiceProvider.get().get(moduleInformation));
    }

    @Provides
    public Localization providesLocalization(Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
                                             ModuleInformation moduleInformation,
                                             ShopKitModuleInitializer shopKitModuleInitializer) {
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.localization.Localization");
        // Unlike the beta service, this result is not wrapped, so a null here makes the calling
        // factory throw NullPointerException.
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
