package com.amazon.android.address.lib;

import com.amazon.android.address.lib.api.LocationAPI;
import com.amazon.platform.service.ShopKitProvider;

/**
 * The address library's entry point for callers outside ShopKit's injection: the registered location service.
 */
public class LocationServices {

    public LocationAPI getLocationAPI() {
        return ShopKitProvider.getService(LocationAPI.class);
    }
}
