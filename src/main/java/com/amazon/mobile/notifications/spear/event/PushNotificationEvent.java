package com.amazon.mobile.notifications.spear.event;

import java.util.Date;
import java.util.UUID;

/**
 * An event of one push notification, which the notification's id names.
 */
public abstract class PushNotificationEvent extends Event {
    private final String notificationId;

    PushNotificationEvent(final String notificationId, final UUID eventId, final Date timestamp,
                          final Long campaignId, final String pushTopic, final String destinationProtocol) {
        super(eventId, timestamp, campaignId, pushTopic, destinationProtocol);
        this.notificationId = notificationId;
    }

    /**
     * @return The id of the notification that the event is about.
     */
    public String getNotificationId() {
        return notificationId;
    }
}
