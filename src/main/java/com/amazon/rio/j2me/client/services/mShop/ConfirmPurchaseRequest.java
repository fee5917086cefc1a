/*
 * Carries a cart id, invoice details, per-order delivery options and a device name for a purchase
 * confirmation. Each field has a setter that stores the given value directly. Lists are kept as
 * the caller's own instance, so later changes to that list show through.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class ConfirmPurchaseRequest {
  public String cartId;

  public InvoiceInfoRequest invoiceInfoRequest;

  /**
   * Null and empty are different values here; nothing in this class turns one into the other.
   */
  public java.util.List<OrderDeliveryOptionsRequest> deliveryOptions;

  public String oneClickDeviceName;

    public final void setCartId(final String cartId){
        this.cartId = cartId;
    }

    public final void setInvoiceInfoRequest(final InvoiceInfoRequest invoiceInfoRequest){
        this.invoiceInfoRequest = invoiceInfoRequest;
    }

    public final void setDeliveryOptions(final java.util.List<OrderDeliveryOptionsRequest> deliveryOptions){
        this.deliveryOptions = deliveryOptions;
    }

    public final void setOneClickDeviceName(final String oneClickDeviceName){
        this.oneClickDeviceName = oneClickDeviceName;
    }
}
