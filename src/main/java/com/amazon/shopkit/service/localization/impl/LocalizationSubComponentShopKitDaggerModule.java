/*
 * Links this subcomponent to services reached through the module runtime. Each service provider
 * first asks ShopKitModuleInitializer to initialize the module behind a service, named by its
 * fully qualified interface name. It then resolves the service through a lazily obtained
 * ShopKitServiceProvider and passes this module's ModuleInformation. ModuleInformation is a
 * singleton that names the requester by LocalizationShopKitModule's canonical name. The service
 * providers are unscoped, so each injection repeats the initialize-then-resolve sequence.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationsuggestion.LocalizationSuggestionService;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module of the {@link LocalizationSubComponent} for the {@link LocalizationShopKitModule}.
 */
@dagger.Module
@SuppressWarnings("unused")
public final class LocalizationSubComponentShopKitDaggerModule {

    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        // The canonical name of LocalizationShopKitModule, not of this Dagger module, is what
        // identifies the requester when services are fetched.
        return new ModuleInformationImpl(LocalizationShopKitModule.class.getCanonicalName());
    }

    @Provides
    public LocalizationConfigurationService providesLocalizationConfigurationService(
            final Lazy<ShopKitServiceProvider<LocalizationConfigurationService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {

        // Query the required module for this service to initialize
        shopKitModuleInitializer.initializeModuleForService("com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService");

        // Lazy defers creating the ShopKitServiceProvider until after the initializer call above.
        // A plain parameter would be resolved before this method body runs, which is before the
        // target module has been initialized.
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    @Provides
    public LocalizationSuggestionService providesLocalizationSuggestionService(
            final Lazy<ShopKitServiceProvider<LocalizationSuggestionService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Query the required module for this service to initialize
        shopKitModuleInitializer.initializeModuleForService("com.amazon.internationalization.service.localizationsuggestion.LocalizationSuggestionService");

        // As in the other providers, the string passed above is the fully qualified name of the
        // type this method returns.
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    @Provides
    public Localization providesLocalization(
            final Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Query the required module for this service to initialize
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.localization.Localization");

        // Localization is this module's own service, yet it is still fetched through the
        // initializer and the service provider, like the other services here.
        return shopKitServiceProvider.get().get(moduleInformation);
    }

    @Provides
    public StartupTaskService providesStartupTaskService(
            final Lazy<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {

        // Query the required module for this service to initialize
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.android.startupTask.api.StartupTaskService");
        // The startup task service obtained here is what LocalizationShopKitModule.initialize uses
        // to register its lifecycle callback.
        return shopKitServiceProvider.get().get(moduleInformation);
    }

}
