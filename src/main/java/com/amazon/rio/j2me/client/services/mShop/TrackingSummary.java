package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;
import java.util.Vector;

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

    public Vector<PackageStatus> getPackageStatus() {
        return (Vector<PackageStatus>) packageStatus;
    }

    public void setPackageStatus(List<PackageStatus> value_) {
        packageStatus = (value_ == null || value_ instanceof Vector) ? value_ : new Vector<PackageStatus>(value_);
    }

    public ShipmentInfo shipmentInfo;
    /**
     * The setter keeps the given list as is when it is a Vector, else a Vector copy of it, and the getter returns it; it is null until set.
     */
    public List<PackageStatus> packageStatus;

}
