/*
 * Receives the decoded subscription status through its one setter; the Integer may hold null.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class GetSubscriptionStatusResponse {
    private Integer subscriptionStatus;

    public void setSubscriptionStatus(final Integer value) {
        this.subscriptionStatus = value;
    }
}
