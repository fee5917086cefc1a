package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the recognizeAuthenticityCode call of the mShop service.
 */
public interface RecognizeAuthenticityCodeResponseListener extends ResponseListener {

    void completed(RecognizeAuthenticityCodeResponse response, ServiceCall sc);
}
