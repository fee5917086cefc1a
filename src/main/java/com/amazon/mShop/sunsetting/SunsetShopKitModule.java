/*
 * ShopKit module that keeps the sunsetting subcomponent in a static field when the runtime
 * initializes it, and provides the Sunset service as a Dagger singleton. Sunsetting classes that
 * need injection reach the subcomponent through getSubcomponent, which fails until initialize has
 * run.
 */
package com.amazon.mShop.sunsetting;

import com.amazon.mShop.sunsetting.control.SunsetImpl;
import com.amazon.mShop.sunsetting.control.api.Sunset;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * The sunsetting module: provides the {@link Sunset} service and injects the sunsetting classes.
 */
@dagger.Module
public class SunsetShopKitModule implements ShopKitModule {

    private static SunsetSubcomponent sSubcomponent;

    /**
     * Throws IllegalStateException rather than returning null, so any use before initialization
     * fails at once.
     */
    public static SunsetSubcomponent getSubcomponent() {
        if (sSubcomponent == null) {
            throw new IllegalStateException("This module has not been initialized yet!");
        }
        return sSubcomponent;
    }

    @Override
    public void initialize(final ModuleContext moduleContext) {
        sSubcomponent = (SunsetSubcomponent) moduleContext.getSubcomponent();
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<Sunset> providesSunset() {
        // A new SunsetImpl is created here, and @Singleton makes Dagger reuse this one provider.
        return new ShopKitServiceProviderBase<Sunset>(Sunset.class, new SunsetImpl());
    }
}
