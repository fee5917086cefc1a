/*
 * Data holder for a shipment's date, optional arrival date, destination, method, tracking number,
 * status and order ID.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class ShipmentInfo {
  public ShipmentInfo() {
  }

  /**
   * shipmentDate is a primitive int and reads 0 when unset, while arrivalDate is an Integer that
   * stays null.
   */
  public int shipmentDate;

  public final int getShipmentDate() {
    return shipmentDate;
  }

  public Integer arrivalDate;

  public final Integer getArrivalDate() {
    return arrivalDate;
  }

  public String destination;

  public final String getDestination() {
    return destination;
  }

  public String shipMethod;

  public final String getShipMethod() {
    return shipMethod;
  }

  public String trackingNumber;

  public final String getTrackingNumber() {
    return trackingNumber;
  }

  public String status;

  public final String getStatus() {
    return status;
  }

  /**
   * orderId has no getter and is read through the public field.
   */
  public String orderId;
}
