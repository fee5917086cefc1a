/*
 * Builds the OptionalService holding CommerceXService by passing a lazily resolved
 * ShopKitServiceProvider, the module information and the module initializer to the module's
 * providesOptionalCommerceXService. It keeps no state besides its four stored references, so every
 * get() call runs the module method again.
 */
package com.amazon.mShop.chrome;

import com.amazon.mShop.commercex.api.CommerceXService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link OptionalService} {@link CommerceXService}.
 */
public final class ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalCommerceXServiceFactory implements Factory<OptionalService<CommerceXService>> {
    private final ChromeSubcomponentShopKitDaggerModule module;
    /**
     * Not read directly: each get() wraps it in a new DoubleCheck lazy, so the
     * ShopKitServiceProvider is fetched only when the module asks for it, and at most once per
     * call.
     */
    private final Provider<ShopKitServiceProvider<CommerceXService>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalCommerceXServiceFactory(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<CommerceXService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        // Each assert runs only with JVM assertions enabled; without them a null argument is
        // stored unchecked.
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
     * Java evaluates the arguments left to right, so the lazy wrapper is built first without
     * fetching anything, and then module information and the initializer are fetched eagerly. A
     * null return from the module throws NullPointerException with the message below.
     */
    @Override
    public OptionalService<CommerceXService> get() {
        return Preconditions.checkNotNull(
                module.providesOptionalCommerceXService(
                        DoubleCheck.lazy(shopKitServiceProvider),
                            moduleInformationProvider.get(),
                            shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as calling the constructor; every call yields a new factory.
     */
    public static Factory<OptionalService<CommerceXService>> create(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<CommerceXService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalCommerceXServiceFactory(
                module,
                shopKitServiceProvider,
                moduleInformationProvider,
                shopKitModuleInitializerProvider);
    }
}
