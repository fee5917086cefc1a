/*
 * Dagger factory that produces a MarketplaceResources by delegating each get to
 * providesMarketplaceResources on the module. The three stored providers feed that call:
 * ModuleInformation and ShopKitModuleInitializer are resolved before the call. The
 * ShopKitServiceProvider provider is passed as a new DoubleCheck.lazy, so the module method
 * decides when it is resolved, and it is resolved at most once per call. No instance is kept, so
 * repeated get calls repeat the initialization and the lookup.
 */
package com.amazon.clouddrive.library.module.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CloudDriveSubComponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory
        implements Factory<MarketplaceResources> {

    private final CloudDriveSubComponentShopKitDaggerModule module;
    private final Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public CloudDriveSubComponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory(
            CloudDriveSubComponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        // The null checks apply only with assertions enabled; without them, a null provider
        // surfaces later in get.
        assert module != null;
        this.module = module;
        assert shopKitServiceProvider != null;
        this.shopKitServiceProvider = shopKitServiceProvider;
        assert moduleInformationProvider != null;
        this.moduleInformationProvider = moduleInformationProvider;
        assert shopKitModuleInitializerProvider != null;
        this.shopKitModuleInitializerProvider = shopKitModuleInitializerProvider;
    }

    @Override
    public MarketplaceResources get() {
        // A null result from the module method becomes a NullPointerException carrying the message
        // below.
        return Preconditions.checkNotNull(
                module.providesMarketplaceResources(
                        DoubleCheck.lazy(shopKitServiceProvider),
                        moduleInformationProvider.get(),
                        shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static counterpart to the constructor that returns the factory as
     * Factory<MarketplaceResources>.
     */
    public static Factory<MarketplaceResources> create(
            CloudDriveSubComponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new CloudDriveSubComponentShopKitDaggerModule_ProvidesMarketplaceResourcesFactory(module,
                shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
    }
}
