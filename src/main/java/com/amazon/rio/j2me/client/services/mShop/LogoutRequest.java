/*
 * Names the notification target to send with a logout.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class LogoutRequest {

    /**
     * Public, so it can be set directly as well as through the setter.
     */
    public NotificationTarget notificationTarget;

    public LogoutRequest() {
    }

    public NotificationTarget getNotificationTarget() {
        return notificationTarget;
    }

    public void setNotificationTarget(NotificationTarget value_) {
        this.notificationTarget = value_;
    }

}
