/*
 * Holds the result of a blackCurtain call: an approved flag that can be null and a Notification.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class BlackCurtainResponse {
    private Boolean approved;
    private Notification notification;

    public void setApproved(final Boolean value) {
        this.approved = value;
    }

    public void setNotification(final Notification value) {
        this.notification = value;
    }
}
