/*
 * Callback that receives the decoded PurchaseOrderResponse on success; errors arrive through the
 * inherited ResponseListener method.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface ChangeStoreRecipientNameResponseListener extends ResponseListener {
	public abstract void completed(PurchaseOrderResponse obj, ServiceCall sc);
}
