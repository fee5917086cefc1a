/*
 * Supplies StartupTaskService directly by forwarding a DoubleCheck lazy over the
 * ShopKitServiceProvider provider, together with freshly fetched ModuleInformation and
 * ShopKitModuleInitializer, to the module's providesStartupTaskService. The factory keeps only its
 * four constructor references, repeats the module call on each get(), and fails on a null result.
 */
package com.amazon.mShop.chrome;

import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link StartupTaskService}.
 */
public final class ChromeSubcomponentShopKitDaggerModule_ProvidesStartupTaskServiceFactory implements Factory<StartupTaskService> {
    private final ChromeSubcomponentShopKitDaggerModule module;
    /**
     * Its ShopKitServiceProvider is fetched only if the module resolves the lazy, and no more than
     * once within that get() call.
     */
    private final Provider<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public ChromeSubcomponentShopKitDaggerModule_ProvidesStartupTaskServiceFactory(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        // Skipped entirely when assertions are disabled, leaving any null stored.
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
     * The eager fetches of ModuleInformation and the initializer happen before the module method
     * runs, whether or not the module uses them. A null return becomes a NullPointerException with
     * the message below rather than reaching the caller.
     */
    @Override
    public StartupTaskService get() {
        return Preconditions.checkNotNull(
                module.providesStartupTaskService(
                        DoubleCheck.lazy(shopKitServiceProvider),
                            moduleInformationProvider.get(),
                            shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Forwards the same four arguments to the constructor; no instance is reused.
     */
    public static Factory<StartupTaskService> create(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new ChromeSubcomponentShopKitDaggerModule_ProvidesStartupTaskServiceFactory(
                module,
                shopKitServiceProvider,
                moduleInformationProvider,
                shopKitModuleInitializerProvider);
    }
}
