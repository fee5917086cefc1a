/*
 * Read-only request for an in-store deal, giving a location, a store id, an asin and a boxed
 * storesCount. All four are private with getters only, so each reads null until assigned.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class MobileInStoreDealRequest {
    private Location location;
    private String storeId;
    private String asin;
    private Integer storesCount;

    public Location getLocation() {
        return location;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getAsin() {
        return asin;
    }

    public Integer getStoresCount() {
        return storesCount;
    }
}
