/*
 * Holds a raw, untyped Vector of subscriptions, which setSubscriptions replaces wholesale.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class GetPushNotificationsResponse {
    private Vector subscriptions;

    public void setSubscriptions(final Vector value) {
        this.subscriptions = value;
    }
}
