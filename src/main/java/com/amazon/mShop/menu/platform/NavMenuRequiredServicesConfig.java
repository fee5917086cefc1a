/*
 * Supplies the services a menu data controller needs: the menu data and image prefetcher services
 * are looked up from ShopKitProvider on each call, the sunsetter comes from its shared instance,
 * and the debug service is filled in by injection when the object is built.
 */
package com.amazon.mShop.menu.platform;

import com.amazon.mShop.chrome.ChromeComponentProvider;
import com.amazon.mShop.menu.rdc.config.RequiredServicesConfig;
import com.amazon.mShop.menu.rdc.debug.RDCDebugService;
import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.menu.rdc.utils.RemoteFetchSunsetter;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;

/**
 * Config that provides required services needed by Nav Menu RDC
 */
public class NavMenuRequiredServicesConfig implements RequiredServicesConfig{

    @Inject
    RDCDebugService mRdcDebugService;

    public NavMenuRequiredServicesConfig() {
        // Injection runs inside the constructor, so mRdcDebugService is set before
        // getRDCDebugService can be called on a finished object.
        ChromeComponentProvider.getComponent().inject(this);
    }

    @Override
    public MenuDataService getMenuDataInternalService() {
        return ShopKitProvider.getService(MenuDataService.class);
    }

    @Override
    public ImagePrefetcherService getImagePrefetcher() {
        return ShopKitProvider.getService(ImagePrefetcherService.class);
    }

    @Override
    public RemoteFetchSunsetter getRemoteFetchSunsetter() {
        return RemoteFetchSunsetter.getInstance();
    }

    @Override
    public RDCDebugService getRDCDebugService() {
        return mRdcDebugService;
    }
}
