package com.amazon.mShop.navigationmenu.shopkit;

import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger sub-module for shopkit services for the navigation menu component
 */
@dagger.Module
public final class NavigationMenuSubcomponentShopKitDaggerModule {

    /**
     * Default constructor
     */
    public NavigationMenuSubcomponentShopKitDaggerModule() {
    }

    /**
     * Dagger provider method for ModuleInformation for the navigation menu component
     *
     * @return corresponding ModuleInformation
     */
    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        // The canonical name of NavigationMenuModule identifies this component to every
        // ShopKitServiceProvider. This is the one @Singleton binding, so all four services get the
        // same instance within the subcomponent.
        return new ModuleInformationImpl(NavigationMenuModule.class.getCanonicalName());
    }

    /**
     * Dagger provider method for Localization for the navigation menu component
     *
     * @param shopKitServiceProvider shopKit provider for initializing the ShopKit module and providing the corresponding service.
     * @param moduleInformation corresponding ModuleInformation
     * @param shopKitModuleInitializer the shopKitModuleInitializer initializes the ShopKit module for the corresponding shopkit service.
     * @return corresponding Localization
     */
    @Provides
    public Localization providesLocalization(
            final Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {

        /**
         * Force initialization and injection of Localization module before returning it
         */
        shopKitModuleInitializer.initializeModuleForService(Localization.class.getCanonicalName());

        // Lazy defers resolving the ShopKitServiceProvider until after initializeModuleForService
        // has run. Fetching it earlier, or changing the parameter to a plain provider, would
        // resolve it before its module is initialized. The method is unscoped, so every injection
        // repeats both steps.
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    /**
     * Dagger provider method for StartupTaskService for the navigation menu component
     *
     * @param shopKitServiceProvider shopKit provider for initializing the ShopKit module and providing the corresponding service.
     * @param moduleInformation corresponding ModuleInformation
     * @param shopKitModuleInitializer the shopKitModuleInitializer initializes the ShopKit module for the corresponding shopkit service.
     * @return corresponding StartupTaskService
     */
    @Provides
    public StartupTaskService providesStartupTaskService(
            final Lazy<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {

        /**
         * Force initialization and injection of StartupTaskService module before returning it
         */
        shopKitModuleInitializer.initializeModuleForService(StartupTaskService.class.getCanonicalName());

        // Same order as Localization: the module is initialized first, then the provider is
        // resolved. Unscoped, so each getStartupTaskService() call returns a fresh lookup.
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    /**
     * Provides a FireDeviceContextService instance for the navigation menu component
     * @param shopKitServiceProvider shopKit provider for initializing the ShopKit module and providing the corresponding service.
     * @param moduleInformation information about the module using the FireDeviceContextService
     * @param shopKitModuleInitializer the shopKitModuleInitializer initializes the ShopKit module for the corresponding shopkit service.
     * @return FireDeviceContextService instance for the navigation menu component
     */
    @Provides
    public FireDeviceContextService providesFireDeviceContextService(
            final Lazy<ShopKitServiceProvider<FireDeviceContextService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {

        /**
         * Force initialization and injection of FireDeviceContextService module before returning it
         */
        shopKitModuleInitializer.initializeModuleForService(FireDeviceContextService.class.getCanonicalName());

        // Same order: the module is initialized before the Lazy is resolved. Each injection
        // repeats both steps.
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    /**
     * Dagger provider method for MarketplaceResources for the navigation menu component
     *
     * @param shopKitServiceProvider shopKit provider for initializing the ShopKit module and providing the corresponding service.
     * @param moduleInformation corresponding ModuleInformation
     * @param shopKitModuleInitializer the shopKitModuleInitializer initializes the ShopKit module for the corresponding shopkit service.
     * @return corresponding MarketplaceResources
     */
    @Provides
    public MarketplaceResources providesMarketplaceResources(
            final Lazy<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {

        /**
         * Force initialization and injection of MarketplaceResources module before returning it
         */
        shopKitModuleInitializer.initializeModuleForService(MarketplaceResources.class.getCanonicalName());

        // Same order: the module is initialized before the Lazy is resolved. Each injection
        // repeats both steps.
        return shopKitServiceProvider.get().get(moduleInformation);
    }
}
