/*
 * Registers the permission service with the ShopKit runtime: initialize fills the injected service
 * field from the shared component, and the provider method then wraps that field as the runtime's
 * PermissionService provider.
 */
package com.amazon.mShop.permission;

import com.amazon.mShop.permission.di.MShopPermissionComponentProvider;
import com.amazon.mShop.permission.service.PermissionService;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

@dagger.Module
public class MShopPermissionShopKitModule implements ShopKitModule{

    @Inject
    MShopPermissionService mMShopPermissionService;

    @Override
    public void initialize(final ModuleContext moduleContext) {
        MShopPermissionComponentProvider.getComponent().inject(this);
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<PermissionService> providesPermissionService(){
        // Reads the field set in initialize, so it must run after initialize or the wrapper
        // receives null.
        return new ShopKitServiceProviderBase<>(PermissionService.class, mMShopPermissionService);
    }
}
