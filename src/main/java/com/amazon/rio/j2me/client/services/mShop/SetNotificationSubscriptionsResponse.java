/*
 * Carries no fields; the request reply creates one directly instead of decoding it.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class SetNotificationSubscriptionsResponse {

    public SetNotificationSubscriptionsResponse() {
    }
}
