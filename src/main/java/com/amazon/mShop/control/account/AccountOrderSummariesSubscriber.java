/*
 * Receives the account order summaries that AccountOrderSummariesSubController delivers from its
 * completed callback.
 */
package com.amazon.mShop.control.account;

import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderSummaries;

/**
 * Subscriber for order summaries.
 */
public interface AccountOrderSummariesSubscriber extends UserSubscriber {

    void onOrderSummariesReceived(AccountOrderSummaries summaries);
}
