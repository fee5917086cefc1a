/*
 * Dagger factory that builds a Localization on each get by calling providesLocalization on the
 * module. It holds the module and three providers. On every call it wraps the
 * ShopKitServiceProvider provider in a fresh DoubleCheck.lazy, so that provider is resolved only
 * when the module method calls get on it, and at most once per call. The ModuleInformation and
 * ShopKitModuleInitializer providers are resolved eagerly, before the module method runs. Nothing
 * is cached between calls.
 */
package com.amazon.clouddrive.library.module.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CloudDriveSubComponentShopKitDaggerModule_ProvidesLocalizationFactory implements Factory<Localization> {

    private final CloudDriveSubComponentShopKitDaggerModule module;
    private final Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public CloudDriveSubComponentShopKitDaggerModule_ProvidesLocalizationFactory(
            CloudDriveSubComponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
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

    @Override
    public Localization get() {
        // If the module method returns null, Preconditions.checkNotNull throws a
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.providesLocalization(
                        DoubleCheck.lazy(shopKitServiceProvider),
                        moduleInformationProvider.get(),
                        shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point taking the same arguments as the constructor.
     */
    public static Factory<Localization> create(
            CloudDriveSubComponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new CloudDriveSubComponentShopKitDaggerModule_ProvidesLocalizationFactory(module,
                shopKitServiceProvider, moduleInformationProvider, shopKitModuleInitializerProvider);
    }
}
