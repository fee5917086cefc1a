/*
 * Abstract push event that adds a notification id to the fields of Event. Both hashing and
 * equality first delegate to Event and then fold in this class's seed and the notification id.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public abstract class PushNotificationEvent extends Event implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.PushNotificationEvent");
    private String notificationId;

    public PushNotificationEvent() {
        super();
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public int hashCode() {
        // Event's hash already includes Event's own seed; this call layers the
        // PushNotificationEvent seed and the notification id on top.
        return Helper.hash(super.hashCode(), classNameHashCode, notificationId);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PushNotificationEvent)) {
            return false;
        }
        PushNotificationEvent other = (PushNotificationEvent) obj;
        // Event's five fields are compared first, and the notification id is checked only if they
        // all match.
        return super.equals(obj)
                && Helper.equals(notificationId, other.notificationId);
    }
}
