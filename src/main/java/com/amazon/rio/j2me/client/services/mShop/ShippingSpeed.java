/*
 * Holds one shipping-speed choice: its text and key, a selected value held as an Integer, earliest
 * and latest dates as Integers, delivery-time key-value pairs, and whether delivery remarks are
 * supported. The fields are public and each getter returns its field as is, so any of them may be
 * null.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class ShippingSpeed {
    public String shipSpeedText;
    public String shipSpeedKey;
    public Integer selected;
    public Integer earliestDate;
    public Integer latestDate;
    public List<KeyValuePair> deliveryTimePreference;
    public Boolean deliveryInstructionRemarkSupported;

    public String getShipSpeedText() {
        return shipSpeedText;
    }

    public String getShipSpeedKey() {
        return shipSpeedKey;
    }

    public Integer getSelected() {
        return selected;
    }

    public Integer getEarliestDate() {
        return earliestDate;
    }

    public Integer getLatestDate() {
        return latestDate;
    }

    public List<KeyValuePair> getDeliveryTimePreference() {
        return deliveryTimePreference;
    }

    public Boolean getDeliveryInstructionRemarkSupported() {
        return deliveryInstructionRemarkSupported;
    }
}
