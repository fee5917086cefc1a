/*
 * Dagger factory that produces a ContentDecoratorService by calling the module's provides method.
 * It holds the module and three providers; each get wraps the service-provider provider in a fresh
 * DoubleCheck lazy, pulls the current module information and initializer, and passes all three in.
 * A null result is rejected with a NullPointerException carrying the given message. create builds
 * an instance from the same four arguments as the constructor.
 */
package com.amazon.mShop.fling;

import com.amazon.mShop.contentdecorator.service.ContentDecoratorService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FlingSubComponentShopKitDaggerModule_ProvidesContentDecoratorServiceFactory
        implements Factory<ContentDecoratorService> {
    private final FlingSubComponentShopKitDaggerModule module;
    private final Provider<ShopKitServiceProvider<ContentDecoratorService>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public FlingSubComponentShopKitDaggerModule_ProvidesContentDecoratorServiceFactory(FlingSubComponentShopKitDaggerModule module,
                                                                                       Provider<ShopKitServiceProvider<ContentDecoratorService>> shopKitServiceProvider,
                                                                                       Provider<ModuleInformation> moduleInformationProvider,
                                                                                       Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        // These assert statements run only when assertions are enabled; otherwise null arguments
        // are stored as given.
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
    public ContentDecoratorService get() {
        // DoubleCheck.lazy caches the first value it fetches, but since a new lazy is made on each
        // get, that caching lasts only for this one provides call.
        return Preconditions.checkNotNull(
                module.providesContentDecoratorService(
                        DoubleCheck.lazy(shopKitServiceProvider),
                        moduleInformationProvider.get(),
                        shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point Dagger uses to create the factory; equivalent to calling the constructor.
     */
    public static Factory<ContentDecoratorService> create(
            FlingSubComponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<ContentDecoratorService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new FlingSubComponentShopKitDaggerModule_ProvidesContentDecoratorServiceFactory(
                module,
                shopKitServiceProvider,
                moduleInformationProvider,
                shopKitModuleInitializerProvider);
    }

}
