/*
 * Returns an OptionalService for SsnapService by calling the module's providesOptionalSsnapService
 * with a DoubleCheck lazy over the ShopKitServiceProvider provider, the fetched ModuleInformation
 * and the fetched ShopKitModuleInitializer. It stores four references at construction and does all
 * work in get(), recomputing the result on every call and rejecting null.
 */
package com.amazon.mShop.chrome;

import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link OptionalService} {@link SsnapService}.
 */
public final class ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalSsnapServiceFactory implements Factory<OptionalService<SsnapService>> {
    private final ChromeSubcomponentShopKitDaggerModule module;
    /**
     * Kept behind a lazy so the ShopKitServiceProvider is fetched only if the module calls get()
     * on it, and at most once within a single call.
     */
    private final Provider<ShopKitServiceProvider<SsnapService>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalSsnapServiceFactory(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<SsnapService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        // Assertions must be enabled for this null check to run.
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
     * ModuleInformation and the initializer are fetched eagerly, in that order, after the lazy is
     * created and before the module runs. Preconditions.checkNotNull throws NullPointerException
     * with the message below if the module returns null.
     */
    @Override
    public OptionalService<SsnapService> get() {
        return Preconditions.checkNotNull(
                module.providesOptionalSsnapService(
                        DoubleCheck.lazy(shopKitServiceProvider),
                            moduleInformationProvider.get(),
                            shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor; builds a new factory per call.
     */
    public static Factory<OptionalService<SsnapService>> create(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<SsnapService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalSsnapServiceFactory(
                module,
                shopKitServiceProvider,
                moduleInformationProvider,
                shopKitModuleInitializerProvider);
    }
}
