package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Listener for login. completed() receives the LoginResponse only when the reply is not an error
 * response; otherwise error() is called instead.
 */
public interface LoginResponseListener extends ResponseListener {
    /**
     * Called on completion of the service call if no exceptions occurred at
     * this point
     * login succeeded
     * 
     * LoginResponse
     * 	loginData LoginData : 
     * 		primeOneClickStatus PrimeOneClickStatus
     * 		fullName String : user&rsquo;s full name
     * 		givenName String : user&rsquo;s given name
     * 		dob Date
     * 	notification Notification
     * 
     */
    public void completed(LoginResponse response, ServiceCall sc);
}
