package com.amazon.mShop.control.account;

import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummaries;

/**
 * Subscriber for an account's set of order bundles
 * 
 */
public interface AccountOrderFullSummariesSubscriber extends UserSubscriber {
    
    /**
     * Delivers the result of getAccountOrderFullSummaries, only for the request the registered
     * controller still tracks.
     */
    public void onOrderSummariesReceived(AccountOrderFullSummaries summaries);
    
    /**
     * Notify the receiver that the order summaries have changed.
     */
    public void onOrderSummaryChanged();
}
