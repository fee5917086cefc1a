package com.amazon.android.oma.hub.shopkit;

import com.amazon.android.oma.badging.api.AppIconBadgingService;
import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module class of {@link NotificationHubShopKitModule}. It creates optional dependencies
 * used to initialize {@link NotificationHubShopKitModule}.
 */
@dagger.Module
public final class NotificationHubSubComponentShopKitDaggerModule {

    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        // The canonical class name is passed to each service provider's get; singleton scope gives
        // every provider in this subcomponent the same instance.
        return new ModuleInformationImpl(NotificationHubShopKitModule.class.getCanonicalName());
    }

    /**
     * Creates an instance of an implementation of {@link AppIconBadgingService} if a
     * service provider of {@link AppIconBadgingService} has been found in the ShopKit app bindings.
     * It ensures that the shopkit module for the {@link AppIconBadgingService} is initialized.
     * @param shopKitServiceProvider {@link ShopKitServiceProvider} This is lazy.
     * @param moduleInformation {@link ModuleInformation} for instantiating service.
     * @param shopKitModuleInitializer {@link ShopKitModuleInitializer}
     * @return an instance of {@link OptionalService}
     * of {@link AppIconBadgingService}.
     */
    @Provides
    public OptionalService<AppIconBadgingService> providesOptionalAppIconBadgingService(
            final Lazy<ShopKitServiceProvider<AppIconBadgingService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {

        // Also instantiates and initializes the shopkit module for this service provider.
        shopKitModuleInitializer.initializeModuleForService("com.amazon.android.oma.badging.api.AppIconBadgingService");

        // The module initializer must run before the lazy provider is resolved here, so the
        // service's module is set up first. ofNullable turns a missing implementation into an
        // empty OptionalService, not null. This method is unscoped, so each injection repeats both
        // steps.
        return OptionalService.ofNullable(shopKitServiceProvider.get()
                .get(moduleInformation));
    }


    /**
     * Creates an instance of an implementation of {@link NotificationHubService} if a
     * service provider of {@link NotificationHubService} has been found in the ShopKit app bindings.
     * It ensures that the shopkit module for the {@link NotificationHubService} is initialized.
     * @param shopKitServiceProvider {@link ShopKitServiceProvider} This is lazy.
     * @param moduleInformation {@link ModuleInformation} for instantiating service.
     * @param shopKitModuleInitializer {@link ShopKitModuleInitializer}
     * @return an instance of {@link OptionalService}
     * of {@link NotificationHubService}.
     */
    @Provides
    public OptionalService<NotificationHubService> providesOptionalNotificationHubService(
            final Lazy<ShopKitServiceProvider<NotificationHubService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {

        // Also instantiates and initializes the shopkit module for this service provider.
        shopKitModuleInitializer.initializeModuleForService("com.amazon.android.oma.hub.api.NotificationHubService");

        // Same order as above; the string passed to the initializer must equal the service
        // interface's fully qualified name.
        return OptionalService.ofNullable(shopKitServiceProvider.get()
                .get(moduleInformation));
    }


}
