/*
 * Callbacks for a streamed category grid reply: the array size comes first, then each cell with
 * its index, then completed after the last cell.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface CategoryGridResponseListener extends ResponseListener {
	public abstract void aboutToReceiveArrayOfSize(int size, ServiceCall sc);

	public abstract void completed(ServiceCall sc);

	public abstract void receivedCategoryCell(CategoryCell data, int index, ServiceCall sc);
}
