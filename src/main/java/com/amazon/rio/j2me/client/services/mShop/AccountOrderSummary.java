/*
 * Carries one order's details as public mutable fields; getters exist for status, id, date,
 * recipient and items, while canModify, orderTotal and shippingSpeed are read only through the
 * fields.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public final class AccountOrderSummary {
  
    public Vector<String> accountOrderItems;
    public boolean canModify;
    public int orderDate;
    public String orderId;
    public String orderTotal;
    public String recipient;
    public ShippingSpeed shippingSpeed;
    public String status;

    public final String getStatus() {
        return status;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final int getOrderDate() {
        return orderDate;
    }

    public final String getRecipient() {
        return recipient;
    }

    public final Vector<String> getAccountOrderItems() {
        return accountOrderItems;
    }

}
