/*
 * Input for a local-stores lookup: where to search and how many stores to ask for. Both are
 * nullable and unchecked.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class LocalStoresRequest {

    private Location location;
    /**
     * An Integer, so null means no count was given. Negative or zero values are not rejected here.
     */
    private Integer storesCount;

    public LocalStoresRequest() {
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location value_) {
        this.location = value_;
    }

    public Integer getStoresCount() {
        return storesCount;
    }

    public void setStoresCount(Integer value_) {
        this.storesCount = value_;
    }

}
