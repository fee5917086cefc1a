package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Listener for the locale call. completed() is reached only for a reply that is not an error
 * response; error responses go to error().
 */
public interface LocaleResponseListener extends ResponseListener {
    /**
     * Called on completion of the service call if no exceptions occurred at
     * this point
     * The Locale response
     * 
     * LocaleResponse
     * 	currentCode String : The current locale code.
     * 	availableLocales List<LocaleInfo> : A list of the available locales.
     * 		code String : The locale code.
     * 		language String : The language description.
     * 		country String : The country description.
     * 
     */
    public void completed(LocaleResponse response, ServiceCall sc);
}
