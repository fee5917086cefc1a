/*
 * Aggregates an order reply: the current TradeInList, the chosen TradeInOrderOptions, the
 * available shippers, addresses and return options as Vectors, and a Vector of error strings.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class TradeInOrderResponse {
  private TradeInList list;
  public TradeInList getList() { return list; }
  public void setList(TradeInList value) { list = value; }

  private TradeInOrderOptions orderOptions;
  public TradeInOrderOptions getOrderOptions() { return orderOptions; }
  public void setOrderOptions(TradeInOrderOptions value) { orderOptions = value; }

  /**
   * Each Vector is null until its setter runs, so null and an empty Vector are distinct states for
   * callers to handle.
   */
  private Vector<TradeInShipper> shippers;
  public Vector<TradeInShipper> getShippers() { return shippers; }
  public void setShippers(Vector<TradeInShipper> value) { shippers = value; }

  private Vector<Address> addresses;
  public Vector<Address> getAddresses() { return addresses; }
  public void setAddresses(Vector<Address> value) { addresses = value; }

  private Vector<TradeInReturnOption> returnOptions;
  public Vector<TradeInReturnOption> getReturnOptions() { return returnOptions; }
  public void setReturnOptions(Vector<TradeInReturnOption> value) { returnOptions = value; }

  /**
   * This is separate from the errorMessages of the nested TradeInList and of each TradeInItem, so
   * errors can appear at any of these levels.
   */
  private Vector<String> errors;
  public Vector<String> getErrors() { return errors; }
  public void setErrors(Vector<String> value) { errors = value; }


}
