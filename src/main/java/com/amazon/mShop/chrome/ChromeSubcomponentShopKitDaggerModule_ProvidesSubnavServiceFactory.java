/*
 * Supplies SubnavService, a type from this same package and so not imported, by calling the
 * module's providesSubnavService with a lazy ShopKitServiceProvider plus the module information
 * and module initializer. Each get() repeats the call and throws NullPointerException rather than
 * returning null.
 */
package com.amazon.mShop.chrome;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link SubnavService}.
 */
public final class ChromeSubcomponentShopKitDaggerModule_ProvidesSubnavServiceFactory implements Factory<SubnavService> {
    /**
     * get() dereferences this directly, so a null module fails there with NullPointerException.
     */
    private final ChromeSubcomponentShopKitDaggerModule module;
    /**
     * Wrapped anew by DoubleCheck.lazy on each get(), so the fetch is deferred and happens at most
     * once per call.
     */
    private final Provider<ShopKitServiceProvider<SubnavService>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public ChromeSubcomponentShopKitDaggerModule_ProvidesSubnavServiceFactory(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<SubnavService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        // Runs only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert shopKitServiceProvider != null;
        this.shopKitServiceProvider = shopKitServiceProvider;
        assert moduleInformationProvider != null;
        this.moduleInformationProvider = moduleInformationProvider;
        assert shopKitModuleInitializerProvider != null;
        this.shopKitModuleInitializerProvider = shopKitModuleInitializerProvider;
    }

    /**
     * Arguments resolve left to right: the lazy is built without fetching, and then
     * ModuleInformation and the initializer are fetched. A null SubnavService from the module
     * throws NullPointerException with the message below.
     */
    @Override
    public SubnavService get() {
        return Preconditions.checkNotNull(
                module.providesSubnavService(
                        DoubleCheck.lazy(shopKitServiceProvider),
                            moduleInformationProvider.get(),
                            shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor, returning a new factory on every call.
     */
    public static Factory<SubnavService> create(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<SubnavService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new ChromeSubcomponentShopKitDaggerModule_ProvidesSubnavServiceFactory(
                module,
                shopKitServiceProvider,
                moduleInformationProvider,
                shopKitModuleInitializerProvider);
    }
}
