/*
 * Supplies OptionalService<AppIconBadgingService> to Dagger by calling the module's provider
 * method on every get. The four fields hold the module and the providers for that method's inputs.
 * get resolves the ModuleInformation and ShopKitModuleInitializer at once, but hands over the
 * service-provider source only as a lazy handle. As a result, the ShopKitServiceProvider is
 * resolved only when the module method asks for it, and that happens after the method has
 * initialized the badging service's ShopKit module. Nothing is cached here, so each get repeats
 * the initializer call and the service lookup.
 */
package com.amazon.android.oma.hub.shopkit;

import com.amazon.android.oma.badging.api.AppIconBadgingService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHubSubComponentShopKitDaggerModule_ProvidesOptionalAppIconBadgingServiceFactory
        implements Factory<OptionalService<AppIconBadgingService>> {
    private final NotificationHubSubComponentShopKitDaggerModule module;
    private final Provider<ShopKitServiceProvider<AppIconBadgingService>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public NotificationHubSubComponentShopKitDaggerModule_ProvidesOptionalAppIconBadgingServiceFactory(
            NotificationHubSubComponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<AppIconBadgingService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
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
    public OptionalService<AppIconBadgingService> get() {
        // DoubleCheck.lazy wraps the provider in a Lazy that remembers its first value. Resolution
        // therefore waits until the module method calls get on it, after
        // initializeModuleForService has run.
        return Preconditions.checkNotNull(
                module.providesOptionalAppIconBadgingService(
                        DoubleCheck.lazy(shopKitServiceProvider),
                        moduleInformationProvider.get(),
                        shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static way to build the factory; its arguments are in the same order as the constructor's.
     */
    public static Factory<OptionalService<AppIconBadgingService>> create(
            NotificationHubSubComponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<AppIconBadgingService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new NotificationHubSubComponentShopKitDaggerModule_ProvidesOptionalAppIconBadgingServiceFactory(module,
                shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
    }
}
