/*
 * Exposes the request's subscription plan as a read-only int, which defaults to 0.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class GetSubscriptionStatusRequest {
    private int subscriptionPlan;

    public int getSubscriptionPlan() {
        return subscriptionPlan;
    }
}
