/*
 * Callback for the cancel-items call, receiving the decoded CancelItemsResponse and its service
 * call.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface CancelItemsResponseListener extends ResponseListener {
    void completed(CancelItemsResponse response, ServiceCall sc);
}
