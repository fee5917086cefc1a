package com.amazon.mShop.support.control;

import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.mShop.MShopService;

/**
 * Provides access to the service used to communicate with the server.
 */
public class ServiceController {

    /**
     * Retrieve the MShopService from the platform.
     * @return a reference to the MShopService.
     */
    public static MShopService getMShopService() {
        // Looks up the service through the platform factory on every call; nothing is cached here.
        return Platform.Factory.getInstance().getMShopService();
    }
}
