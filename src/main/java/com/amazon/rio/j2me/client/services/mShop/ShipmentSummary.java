/*
 * Data holder for a shipment's items and status fields. Unlike Shipment, its getter returns the
 * item list as a plain List, with no cast.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public final class ShipmentSummary {

  public ShipmentSummary() {
  }

  public List<ShipmentItem> shipmentItem;

  public final List<ShipmentItem> getShipmentItem() {
    return shipmentItem;
  }

  public String shippingStatus;

  public final String getShippingStatus() {
    return shippingStatus;
  }

  public String deliveryStatus;

  public final String getDeliveryStatus() {
    return deliveryStatus;
  }

  /**
   * shipmentId, deliveryTimePreference and deliveryInstructionRemark have no getters and are read
   * through the public fields.
   */
  public String shipmentId;
  public String shipMethod;
  public String trackingNumber;
  public String status;

  public final String getStatus() {
    return status;
  }

  public final String getShipMethod() {
    return shipMethod;
  }

  public final String getTrackingNumber() {
    return trackingNumber;
  }

  public String deliveryTimePreference;
  public String deliveryInstructionRemark;
}
