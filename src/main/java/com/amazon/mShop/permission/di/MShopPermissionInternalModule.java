/*
 * Supplies three bindings the component cannot build by constructor: the older-package permission
 * service, the weblab controller and a metrics factory.
 */
package com.amazon.mShop.permission.di;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.permission.MShopPermissionService;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.platform.service.ShopKitProvider;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class MShopPermissionInternalModule {

    @Provides
    @Singleton
    public MShopPermissionService providesPermissionService() {
        return new MShopPermissionService();
    }

    /**
     * Unscoped: the component calls this on each request, and each call returns
     * RedstoneWeblabController.getInstance().
     */
    @Provides
    public RedstoneWeblabController provideWeblabService() {
        return RedstoneWeblabController.getInstance();
    }

    /**
     * Looks up the app context through ShopKitProvider's ContextService on every call, so it
     * depends on that service being available whenever a MetricsFactory is requested.
     */
    @Provides
    public MetricsFactory provideMetricsFactory() {
        return AndroidMetricsFactoryImpl.getInstance(ShopKitProvider.getService(ContextService.class).getAppContext());
    }
}
