package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Receives the decoded AccountOrderFullSummaries. Application errors arrive through the inherited
 * error method instead.
 */
public interface GetAccountOrderFullSummaryResponseListener extends ResponseListener {
    /**
     * Called by the service client when the service call completed with a result.
     * <p>
     *
     * @param result
     *            The result of the service call.
     * @param serviceCall
     *            The context description of the service call.
     */
    void completed(AccountOrderFullSummaries result, ServiceCall serviceCall);
}
