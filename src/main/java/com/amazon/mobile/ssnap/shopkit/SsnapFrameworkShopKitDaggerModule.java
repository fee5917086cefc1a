/*
 * Supplies Dagger with one ModuleInformation and four service objects. The ModuleInformation is
 * built from SsnapShopKitModule's canonical class name. Each service method takes that
 * ModuleInformation and asks the ShopKitModuleInitializer to initialize the module for the
 * service's interface name. Only then does it resolve the lazily injected ShopKitServiceProvider
 * and ask it for the instance tied to that ModuleInformation.
 */
package com.amazon.mobile.ssnap.shopkit;

import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.permission.service.PermissionService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.localization.Localization;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module injecting these shopKit services into the SSNAP subcomponent.
 */
@dagger.Module
public final class SsnapFrameworkShopKitDaggerModule {
    /**
     * Singleton scope keeps one ModuleInformation per component, so every service lookup below
     * passes the same instance.
     */
    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        //Here, we use the SSNAP shopkit module's name as our module information.
        return new ModuleInformationImpl(SsnapShopKitModule.class.getCanonicalName());
    }

    /**
     * Unscoped, so Dagger runs this method, including the initializer call, each time a
     * StartupTaskService is injected; the same holds for the three methods below.
     */
    @Provides
    public StartupTaskService providesStartupTaskService(final Lazy<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider,
                                                         final ModuleInformation moduleInformation,
                                                         final ShopKitModuleInitializer shopKitModuleInitializer) {
        // The canonical name is the fully qualified interface name, for example
        // com.amazon.mShop.android.startupTask.api.StartupTaskService.
        final String interfaceClassName = StartupTaskService.class.getCanonicalName();
        shopKitModuleInitializer.initializeModuleForService(interfaceClassName);
        // Calling get on the Lazy only here means the ShopKitServiceProvider is resolved after
        // initializeModuleForService has run for this interface.
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    @Provides
    public Localization providesLocalization(final Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
                                             final ModuleInformation moduleInformation,
                                             final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String interfaceClassName = Localization.class.getCanonicalName();
        shopKitModuleInitializer.initializeModuleForService(interfaceClassName);
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    @Provides
    public ApplicationInformation providesApplicationInformation(
            final Lazy<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String interfaceClassName = ApplicationInformation.class.getCanonicalName();
        shopKitModuleInitializer.initializeModuleForService(interfaceClassName);
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    @Provides
    public PermissionService providesPermissionService(
            final Lazy<ShopKitServiceProvider<PermissionService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String interfaceClassName = PermissionService.class.getCanonicalName();
        shopKitModuleInitializer.initializeModuleForService(interfaceClassName);
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
