/*
 * A deal purchase state with optional expiry milliseconds and wait-list status.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class CustomerDealPurchaseStatus {

    public Integer msToExpiry;

  public String state;

  public CustomerDealWaitListStatus waitListStatus;
}
