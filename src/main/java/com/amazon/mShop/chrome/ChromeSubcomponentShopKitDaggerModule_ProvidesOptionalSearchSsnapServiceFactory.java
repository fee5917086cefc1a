/*
 * Creates the OptionalService for SearchSsnapService when asked: get() wraps the
 * ShopKitServiceProvider provider in a DoubleCheck lazy, collects the module information and
 * module initializer, and passes all three to the module's providesOptionalSearchSsnapService. The
 * module decides what the OptionalService holds; this class only wires inputs and enforces a
 * non-null result.
 */
package com.amazon.mShop.chrome;

import com.amazon.retailsearchssnap.api.SearchSsnapService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link OptionalService} {@link SearchSsnapService}.
 */
public final class ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalSearchSsnapServiceFactory implements Factory<OptionalService<SearchSsnapService>> {
    private final ChromeSubcomponentShopKitDaggerModule module;
    /**
     * Holds a provider of the ShopKitServiceProvider, not the service itself; it is resolved
     * lazily inside get().
     */
    private final Provider<ShopKitServiceProvider<SearchSsnapService>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    /**
     * Queried once per get() call, right after moduleInformationProvider.
     */
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalSearchSsnapServiceFactory(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<SearchSsnapService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        // Runs only with assertions on; otherwise nulls pass through to the fields.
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
     * Each invocation builds a new lazy, so two get() calls can fetch the ShopKitServiceProvider
     * twice if the module uses it both times. A null from providesOptionalSearchSsnapService
     * raises NullPointerException with the message shown.
     */
    @Override
    public OptionalService<SearchSsnapService> get() {
        return Preconditions.checkNotNull(
                module.providesOptionalSearchSsnapService(
                        DoubleCheck.lazy(shopKitServiceProvider),
                            moduleInformationProvider.get(),
                            shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Forwards to the constructor and hands back a new factory.
     */
    public static Factory<OptionalService<SearchSsnapService>> create(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<SearchSsnapService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalSearchSsnapServiceFactory(
                module,
                shopKitServiceProvider,
                moduleInformationProvider,
                shopKitModuleInitializerProvider);
    }
}
