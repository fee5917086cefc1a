/*
 * Holds the old and new notification targets that UpdateNotificationTargetClientRequestReply
 * encodes as its request; the setters do no checks.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class UpdateNotificationTargetRequest {
    public NotificationTarget oldNotificationTarget;
    public NotificationTarget newNotificationTarget;

    public void setOldNotificationTarget(final NotificationTarget value) {
        this.oldNotificationTarget = value;
    }

    public void setNewNotificationTarget(final NotificationTarget value) {
        this.newNotificationTarget = value;
    }
}
