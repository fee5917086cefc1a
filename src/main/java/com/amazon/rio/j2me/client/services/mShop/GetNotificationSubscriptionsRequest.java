package com.amazon.rio.j2me.client.services.mShop;

/**
 * Request for the notification-subscriptions call, carrying a single NotificationTarget set
 * through its setter.
 */
public final class GetNotificationSubscriptionsRequest {
    public NotificationTarget notificationTarget;
    public final void setNotificationTarget(NotificationTarget notificationTarget) {
        this.notificationTarget = notificationTarget;
    }
}
