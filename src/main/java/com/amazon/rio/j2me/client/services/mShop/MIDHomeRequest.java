/*
 * Input for the home request: whether location is shared, the location itself, and how many stores
 * to return.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class MIDHomeRequest {

    /**
     * A primitive boolean that defaults to false. Unlike location and storesCount, it can never be
     * null.
     */
    private boolean locationShared;
    private Location location;
    /**
     * Null means no count was given; the value is not range-checked.
     */
    private Integer storesCount;

    public MIDHomeRequest() {
    }

    public boolean getLocationShared() {
        return locationShared;
    }

    public void setLocationShared(boolean value_) {
        this.locationShared = value_;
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
