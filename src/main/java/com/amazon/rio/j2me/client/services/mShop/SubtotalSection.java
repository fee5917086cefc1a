/*
 * Groups Subtotal lines into one list, which getSubtotal returns as stored.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public final class SubtotalSection {

  public SubtotalSection() {
  }

  public List<Subtotal> subtotal;

  public final List<Subtotal> getSubtotal() {
    return subtotal;
  }
}
