/*
 * Receives a cart reply as one decoded CartItems object, along with its call.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface CartResponseListener extends ResponseListener {
    
    public void completed(CartItems value_, ServiceCall call_);


}
