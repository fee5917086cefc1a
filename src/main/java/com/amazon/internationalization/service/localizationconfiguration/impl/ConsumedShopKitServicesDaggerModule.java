/*
 * Dagger module that supplies the module identity of LocalizationConfigurationShopKitModule and
 * the FireDeviceContextService that module consumes. The ModuleInformation is a singleton named
 * after that class. Each service request asks the ShopKit provider for the service on behalf of
 * that identity.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The ShopKit services that LocalizationConfigurationShopKitModule consumes, each initialized by its own module before use.
 */
@dagger.Module
public final class ConsumedShopKitServicesDaggerModule {

    @Singleton
    @Provides
    public ModuleInformation providesModuleInformation() {
        return new ModuleInformationImpl(LocalizationConfigurationShopKitModule.class.getCanonicalName());
    }

    /**
     * Unscoped, so every injection repeats the initialization and the provider lookup.
     */
    @Provides
    public FireDeviceContextService providesFireDeviceContextService(Lazy<ShopKitServiceProvider<FireDeviceContextService>> shopKitServiceProvider,
            ModuleInformation moduleInformation,
            ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initializes the module that owns the service first, so that the lookup below finds it
        // ready. The provider is Lazy and is resolved only at this point.
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.firedevicecontext.FireDeviceContextService");
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
