package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the getAccountOrderSummary call: the customer's order summaries.
 */
public interface GetAccountOrderSummaryResponseListener extends ResponseListener {
    void completed(AccountOrderSummaries response, ServiceCall sc);
}
