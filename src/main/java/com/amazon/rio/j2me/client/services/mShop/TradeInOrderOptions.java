/*
 * Holds the ids chosen for a trade-in order (shipper, address and return option); each is a
 * nullable string set on its own.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class TradeInOrderOptions {
  /**
   * Ids are stored as given. Nothing here checks them against the shippers, addresses or return
   * options that a response lists.
   */
  private String selectedShipperId;
  public String getSelectedShipperId() { return selectedShipperId; }
  public void setSelectedShipperId(String value) { selectedShipperId = value; }

  private String selectedAddressId;
  public String getSelectedAddressId() { return selectedAddressId; }
  public void setSelectedAddressId(String value) { selectedAddressId = value; }

  private String selectedReturnOptionId;
  public String getSelectedReturnOptionId() { return selectedReturnOptionId; }
  public void setSelectedReturnOptionId(String value) { selectedReturnOptionId = value; }


}
