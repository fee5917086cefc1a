/*
 * Wraps a Vector of TradeInListUpdateItem entries, which is null until setList is called.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class TradeInListModifyRequest {
  private Vector<TradeInListUpdateItem> list;
  public Vector<TradeInListUpdateItem> getList() { return list; }
  public void setList(Vector<TradeInListUpdateItem> value) { list = value; }


}
