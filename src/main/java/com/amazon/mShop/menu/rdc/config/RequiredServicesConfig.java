/*
 * Groups behind one interface the service objects a remote data controller is given, so an
 * implementation can supply each one from its own source.
 */
package com.amazon.mShop.menu.rdc.config;

import com.amazon.mShop.menu.rdc.debug.RDCDebugService;
import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.menu.rdc.utils.RemoteFetchSunsetter;

/**
 * The services that a remote data controller works with.
 */
public interface RequiredServicesConfig {
    MenuDataService getMenuDataInternalService();

    ImagePrefetcherService getImagePrefetcher();

    RemoteFetchSunsetter getRemoteFetchSunsetter();

    RDCDebugService getRDCDebugService();
}
