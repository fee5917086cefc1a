/*
 * Describes one notification subscription: its type, its name and whether it is subscribed, each
 * set by a plain setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class NotificationSubscription {
    private String notificationType;
    private String name;
    /**
     * Boxed, so it is null until setSubscribed is called.
     */
    private Boolean subscribed;

    public void setNotificationType(final String value) {
        this.notificationType = value;
    }

    public void setName(final String value) {
        this.name = value;
    }

    public void setSubscribed(final Boolean value) {
        this.subscribed = value;
    }
}
