/*
 * Holds the order id, ship method and tracking number that the trackPackage request-reply hands to
 * its encoder when writing the request.
 */
package com.amazon.rio.j2me.client.services.mShop;

/**
 * State object of TrackPackageRequest
 */
public class TrackPackageRequest {

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String value_) {
        orderId = value_;
    }

    public String getShipMethod() {
        return shipMethod;
    }

    public void setShipMethod(String value_) {
        shipMethod = value_;
    }

    public String getTrackingNum() {
        return trackingNum;
    }

    public void setTrackingNum(String value_) {
        trackingNum = value_;
    }

    /**
     * These public fields start null, and each setter stores its value unchanged.
     */
    public String orderId;
    public String shipMethod;
    public String trackingNum;

}
