/*
 * Receives the decoded IdentifyUserWithSisResponse on success. Errors come through the inherited
 * error callback.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface IdentifyUserWithSisResponseListener extends ResponseListener {

    public abstract void completed(IdentifyUserWithSisResponse item, ServiceCall sc);
}
