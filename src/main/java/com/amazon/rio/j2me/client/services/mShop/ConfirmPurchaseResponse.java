/*
 * Result of a purchase confirmation: the purchase order response plus an optional notification,
 * exposed through getters.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class ConfirmPurchaseResponse {
  public PurchaseOrderResponse purchaseOrderResponse;

  public Notification notification;

    public final PurchaseOrderResponse getPurchaseOrderResponse(){
        return this.purchaseOrderResponse;
    }

    public final Notification getNotification(){
        return this.notification;
    }
}
