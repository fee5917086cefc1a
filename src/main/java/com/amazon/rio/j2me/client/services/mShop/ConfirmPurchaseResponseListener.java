package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Listener for the confirm-purchase call. Failures come through the error method inherited from
 * ResponseListener, never through completed.
 */
public interface ConfirmPurchaseResponseListener extends ResponseListener {
    /**
     * Called by the service client when the service call completed with a result.
     * <p>
     *
     * @param result
     *            The result of the service call.
     * @param serviceCall
     *            The context description of the service call.
     */
    void completed( ConfirmPurchaseResponse result, ServiceCall serviceCall );
}
