package com.amazon.shopkit.runtime.internal;

import dagger.Module;
import dagger.Provides;

/**
 * Gives the Dagger graph the module initializer, so that consumers can initialize a service's
 * module before they use it.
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
}
