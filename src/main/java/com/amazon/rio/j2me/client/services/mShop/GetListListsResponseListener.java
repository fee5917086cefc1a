/*
 * Callback contract for a lists call: completed gets a List of ListList, errors arrive through
 * ResponseListener.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.List;

public interface GetListListsResponseListener extends ResponseListener {
  public void completed(List<ListList> value_, ServiceCall sc);
}
