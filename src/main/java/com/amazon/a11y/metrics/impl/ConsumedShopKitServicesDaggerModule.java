/*
 * Provides to Dagger the ShopKit services this module consumes. Each is fetched from a lazily
 * created ShopKitServiceProvider under this module's own ModuleInformation, after the module
 * owning the service has been initialized.
 */
package com.amazon.a11y.metrics.impl;

import com.amazon.shopkit.service.localization.Localization;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The ShopKit services that A11yMetricsServiceModule consumes, each initialized by its own module before use.
 */
@dagger.Module
public final class ConsumedShopKitServicesDaggerModule {

    /**
     * Singleton within the component, so every lookup names itself with the same information:
     * A11yMetricsServiceModule's canonical class name.
     */
    @Singleton
    @Provides
    public ModuleInformation providesModuleInformation() {
        return new ModuleInformationImpl(A11yMetricsServiceModule.class.getCanonicalName());
    }

    @Provides
    public Localization providesLocalization(Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
            ModuleInformation moduleInformation,
            ShopKitModuleInitializer shopKitModuleInitializer) {
        // The owning module is initialized before the Lazy provider is first resolved by get().
        // The string is the service interface's fully qualified name. This method is unscoped, so
        // both steps repeat on each injection.
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.localization.Localization");
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    @Provides
    public StartupTaskService providesStartupTaskService(Lazy<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider,
            ModuleInformation moduleInformation,
            ShopKitModuleInitializer shopKitModuleInitializer) {
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.android.startupTask.api.StartupTaskService");
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
