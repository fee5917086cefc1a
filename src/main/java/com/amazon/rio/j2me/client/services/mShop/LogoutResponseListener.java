package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Listener for logout. failureMessage arrives inside completed(), while error() is used only for
 * error responses.
 */
public interface LogoutResponseListener extends ResponseListener {
    /**
     * Called on completion of the service call if no exceptions occurred at
     * this point
     * 
     * LogoutResponse
     * 	failureMessage String : message 
     * 
     */
    public void completed(LogoutResponse response, ServiceCall sc);
}
