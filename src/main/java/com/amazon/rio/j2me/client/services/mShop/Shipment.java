/*
 * Data holder for one shipment. It holds its items, status strings, ID, speed, delivery
 * preferences and shipping option, each as a public field with a getter that returns it as stored.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;
import java.util.Vector;

public final class Shipment {

  public Shipment() {
  }

  public List<ShipmentItem> shipmentItem;

  /**
   * The field is declared as a List, but this getter casts it to Vector. Anything that assigns
   * shipmentItem must store a Vector or null, or this call throws ClassCastException.
   */
  public final Vector<ShipmentItem> getShipmentItem() {
    return (Vector<ShipmentItem>) shipmentItem;
  }

  public String shippingStatus;

  public final String getShippingStatus() {
    return shippingStatus;
  }

  public String deliveryStatus;

  public final String getDeliveryStatus() {
    return deliveryStatus;
  }

  public String shipmentId;

  public final String getShipmentId() {
    return shipmentId;
  }

  public ShippingSpeed shippingSpeed;

  public final ShippingSpeed getShippingSpeed() {
    return shippingSpeed;
  }

  /**
   * shipMethod, trackingNumber and status have their getters at the end of the class.
   */
  public String shipMethod;
  public String trackingNumber;
  public String status;
  public String deliveryTimePreference;

  public final String getDeliveryTimePreference() {
    return deliveryTimePreference;
  }

  public String deliveryInstructionRemark;

  public final String getDeliveryInstructionRemark() {
    return deliveryInstructionRemark;
  }

  public ShippingOption shippingOption;

  public final ShippingOption getShippingOption() {
    return shippingOption;
  }

    public String getShipMethod() {
        return shipMethod;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public String getStatus() {
        return status;
    }
}
