/*
 * Callback given the decoded ConfigResponse on success; errors go to the method inherited from
 * ResponseListener.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface ConfigResponseListener extends ResponseListener {
	public abstract void completed(ConfigResponse obj, ServiceCall sc);
}
