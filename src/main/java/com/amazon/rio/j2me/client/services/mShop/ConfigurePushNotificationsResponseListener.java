/*
 * Callback that gets the decoded Null reply object on success; failures reach the error method
 * inherited from ResponseListener.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface ConfigurePushNotificationsResponseListener extends ResponseListener {
	public abstract void completed(Null obj, ServiceCall sc);
}
