package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Callback class for trackPackage
 */
public interface TrackPackageResponseListener extends ResponseListener {

    /**
     * Callback call for the event when the service call is complete
     */
    public void completed(TrackingSummary response, ServiceCall serviceCall);
}
