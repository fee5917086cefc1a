/*
 * Wait-list position, which may be null, and an in-cart indicator string.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class CustomerDealWaitListStatus {
  public Integer position;

  public String inCartIndicator;
}
