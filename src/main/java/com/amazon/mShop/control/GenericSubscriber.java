package com.amazon.mShop.control;

import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Receives the results of a controller's service calls; every subscriber is told of errors.
 */
public interface GenericSubscriber {

    /**
     * The service call failed.
     */
    void onError(Exception e, ServiceCall sc);
}
