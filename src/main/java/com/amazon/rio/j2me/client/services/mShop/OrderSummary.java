/*
 * Holds an order's subtotal sections and gift card promo subtotal. giftCardPresent is a boxed
 * Boolean with no accessor, so it can also be null.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public final class OrderSummary {
  public List<SubtotalSection> subtotalSection;
  public String giftCardPromoSubtotal;
  public Boolean giftCardPresent;
  
  public final List<SubtotalSection> getSubtotalSection() {
    return this.subtotalSection;
  }
  
  public final String getGiftCardPromoSubtotal() {
    return this.giftCardPromoSubtotal;
  }
}
