/*
 * Callback handed the decoded LoginResponse on success; failures go to the error method inherited
 * from ResponseListener.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface CheckLoginResponseListener extends ResponseListener {
	public abstract void completed(LoginResponse obj, ServiceCall sc);
}
