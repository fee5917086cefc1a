package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * State object of TrackingSummary
 */
public class TrackingSummary {

    public ShipmentInfo getShipmentInfo() {
        return shipmentInfo;
    }

    public void setShipmentInfo(ShipmentInfo value_) {
        shipmentInfo = value_;
    }

    public List<PackageStatus> getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(List<PackageStatus> value_) {
        packageStatus = value_;
    }

    public ShipmentInfo shipmentInfo;
    /**
     * The setter keeps the given list as is, and the getter returns it; it is null until set.
     */
    public List<PackageStatus> packageStatus;

}
