/*
 * Dagger factory that produces a ListsService through the module's providesListsService method.
 * Each get builds a new DoubleCheck lazy over the service-provider provider, fetches module
 * information and the module initializer from their providers, and passes them to the module. A
 * null service is rejected by Preconditions.checkNotNull with a NullPointerException. create is a
 * static shortcut to the constructor.
 */
package com.amazon.mShop.fling;

import com.amazon.mShop.listsService.ListsService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FlingSubComponentShopKitDaggerModule_ProvidesListsServiceFactory implements Factory<ListsService> {
    private final FlingSubComponentShopKitDaggerModule module;
    private final Provider<ShopKitServiceProvider<ListsService>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public FlingSubComponentShopKitDaggerModule_ProvidesListsServiceFactory(FlingSubComponentShopKitDaggerModule module,
                                                                            Provider<ShopKitServiceProvider<ListsService>> shopKitServiceProvider,
                                                                            Provider<ModuleInformation> moduleInformationProvider,
                                                                            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        // Null checks here run only with assertions enabled; without them the fields are assigned
        // whatever was passed.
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
    public ListsService get() {
        // The lazy passed in caches its first fetched value only for this call, because each get
        // makes a new one; module information and initializer are fetched again on every get.
        return Preconditions.checkNotNull(
                module.providesListsService(
                        DoubleCheck.lazy(shopKitServiceProvider),
                        moduleInformationProvider.get(),
                        shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point Dagger uses to create the factory, taking the same four arguments as the
     * constructor.
     */
    public static Factory<ListsService> create(
            FlingSubComponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<ListsService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new FlingSubComponentShopKitDaggerModule_ProvidesListsServiceFactory(
                module,
                shopKitServiceProvider,
                moduleInformationProvider,
                shopKitModuleInitializerProvider);
    }
}
