package com.amazon.shopkit.runtime.internal;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

/**
 * Gives the Dagger graph the module initializer, so that consumers can initialize a service's
 * module before they use it, and the application the modules run in.
 */
@Module
public final class ShopKitInternalDaggerModule {
    private final ShopKitModuleInitializer mShopKitModuleInitializer;

    public ShopKitInternalDaggerModule(final ShopKitModuleInitializer shopKitModuleInitializer) {
        mShopKitModuleInitializer = shopKitModuleInitializer;
    }

    @Provides
    public ShopKitModuleInitializer providesShopKitModuleInitializer() {
        return mShopKitModuleInitializer;
    }

    @Provides
    public Application providesApplication() {
        return mShopKitModuleInitializer.getApplication();
    }
}
