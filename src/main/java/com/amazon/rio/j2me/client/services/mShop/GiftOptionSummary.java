/*
 * Public record of an orderId, a nullable printPrice flag and a raw, untyped List of gift option
 * items, each also returned by a getter.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class GiftOptionSummary {
    public String orderId;
    public Boolean printPrice;
    public List giftOptionItem;

    public String getOrderId() {
        return orderId;
    }

    public Boolean getPrintPrice() {
        return printPrice;
    }

    public List getGiftOptionItem() {
        return giftOptionItem;
    }
}
