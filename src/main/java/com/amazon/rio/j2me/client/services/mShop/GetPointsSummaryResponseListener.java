package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the getPointsSummary call of the mShop service.
 */
public interface GetPointsSummaryResponseListener extends ResponseListener {

    void completed(PointsSummaryResponse response, ServiceCall sc);
}
