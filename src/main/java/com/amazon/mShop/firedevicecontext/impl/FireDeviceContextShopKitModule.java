/*
 * Registers the Fire device context service with the ShopKit runtime. initialize fetches the
 * component from FireDeviceContextComponentProvider and injects the implementation field. The
 * singleton provider method then wraps that field in a ShopKitServiceProviderBase keyed by the
 * FireDeviceContextService interface. initialize has to run before the provider method; otherwise
 * the wrapped service is still null.
 */
package com.amazon.mShop.firedevicecontext.impl;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.firedevicecontext.di.FireDeviceContextComponentProvider;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Dagger module which binds FireDeviceContextServiceImpl and FireDeviceContextService.
 */
@dagger.Module
public class FireDeviceContextShopKitModule implements ShopKitModule {

    @Inject
    FireDeviceContextServiceImpl mFireDeviceContextService;

    @Override
    public void initialize(ModuleContext moduleContext) {

        FireDeviceContextComponentProvider.getComponent().inject(this);

    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<FireDeviceContextService> providesFireDeviceContextService() {
        // Singleton scope means this wrapper is built once, capturing whatever the field held at
        // that first call.
        return new ShopKitServiceProviderBase<FireDeviceContextService>(FireDeviceContextService.class, mFireDeviceContextService);
    }
}
