/*
 * Provides OptionalService<NotificationHubService> to Dagger by running the module's provider
 * method each time get is called. The fields keep the module plus providers for the method's three
 * inputs. ModuleInformation and ShopKitModuleInitializer are fetched eagerly in get. The
 * ShopKitServiceProvider is passed as a Lazy, so it is not resolved until the module method has
 * asked the initializer to set up the notification hub service's ShopKit module. No instance is
 * retained, so repeated get calls repeat that initialization request and the lookup.
 */
package com.amazon.android.oma.hub.shopkit;

import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHubSubComponentShopKitDaggerModule_ProvidesOptionalNotificationHubServiceFactory
        implements Factory<OptionalService<NotificationHubService>> {
    private final NotificationHubSubComponentShopKitDaggerModule module;
    private final Provider<ShopKitServiceProvider<NotificationHubService>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public NotificationHubSubComponentShopKitDaggerModule_ProvidesOptionalNotificationHubServiceFactory(
            NotificationHubSubComponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<NotificationHubService>> shopKitServiceProvider,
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
    public OptionalService<NotificationHubService> get() {
        // The Lazy from DoubleCheck.lazy holds off on calling shopKitServiceProvider until first
        // use and returns the same value afterward. A null OptionalService from the module fails
        // here with a NullPointerException.
        return Preconditions.checkNotNull(
                module.providesOptionalNotificationHubService(
                        DoubleCheck.lazy(shopKitServiceProvider),
                        moduleInformationProvider.get(),
                        shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Convenience constructor call taking the module and the three input providers in constructor
     * order.
     */
    public static Factory<OptionalService<NotificationHubService>> create(
            NotificationHubSubComponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<NotificationHubService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new NotificationHubSubComponentShopKitDaggerModule_ProvidesOptionalNotificationHubServiceFactory(module,
                shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
    }
}
