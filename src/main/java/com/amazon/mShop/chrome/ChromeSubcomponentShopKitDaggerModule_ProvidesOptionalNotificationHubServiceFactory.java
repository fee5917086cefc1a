/*
 * Supplies OptionalService of NotificationHubService on demand by calling the module's
 * providesOptionalNotificationHubService with three inputs: a DoubleCheck lazy over the
 * ShopKitServiceProvider provider, the current ModuleInformation and the ShopKitModuleInitializer.
 * Construction only stores references, and all work happens in get(), which repeats the whole call
 * each time and never returns null.
 */
package com.amazon.mShop.chrome;

import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link OptionalService} {@link NotificationHubService}.
 */
public final class ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalNotificationHubServiceFactory implements Factory<OptionalService<NotificationHubService>> {
    /**
     * Owner of the provides method; get() dereferences it, so a null module fails there with
     * NullPointerException.
     */
    private final ChromeSubcomponentShopKitDaggerModule module;
    private final Provider<ShopKitServiceProvider<NotificationHubService>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalNotificationHubServiceFactory(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<NotificationHubService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        // These asserts are skipped unless assertions are enabled at runtime.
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
     * Example order for one call: create the lazy wrapper, fetch ModuleInformation, fetch the
     * initializer, then invoke the module. If the module returns null, checkNotNull throws
     * NullPointerException with the message given here instead of handing null to the caller.
     */
    @Override
    public OptionalService<NotificationHubService> get() {
        return Preconditions.checkNotNull(
                module.providesOptionalNotificationHubService(
                        DoubleCheck.lazy(shopKitServiceProvider),
                            moduleInformationProvider.get(),
                            shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns a new factory wired exactly like the constructor; no instance is shared between
     * calls.
     */
    public static Factory<OptionalService<NotificationHubService>> create(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<NotificationHubService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalNotificationHubServiceFactory(
                module,
                shopKitServiceProvider,
                moduleInformationProvider,
                shopKitModuleInitializerProvider);
    }
}
