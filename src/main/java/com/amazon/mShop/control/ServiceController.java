/*
 * Returns the MShopService obtained from the Platform instance that Platform.Factory.getInstance()
 * supplies, on each call.
 */
package com.amazon.mShop.control;

import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.mShop.MShopService;

public class ServiceController {
    public static MShopService getMShopService() {
        return Platform.Factory.getInstance().getMShopService();
    }
}
