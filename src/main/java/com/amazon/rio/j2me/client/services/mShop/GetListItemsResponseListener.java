/*
 * Receives a list-items reply in parts as they are decoded; completed comes last, once the whole
 * response has been read.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface GetListItemsResponseListener extends ResponseListener {
	public void receivedTotalCount(Integer response, ServiceCall serviceCall);
	public void receivedListList(ListList response, ServiceCall serviceCall);
	/**
	 * arrayIndex is the element's position within its array, taken from the decoder's path.
	 */
	public void receivedListItem(ListItem response, int arrayIndex, ServiceCall serviceCall);
	public void receivedImage(byte[] response, int arrayIndex, ServiceCall serviceCall);
	public void completed(ServiceCall serviceCall);
}
