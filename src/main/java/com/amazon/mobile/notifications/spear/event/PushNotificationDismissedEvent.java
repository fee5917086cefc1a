/*
 * Marks a notification event as a dismissal; it adds no state and passes every argument unchanged
 * to PushNotificationEvent, which keeps the notification id and hands the rest on to Event.
 */
package com.amazon.mobile.notifications.spear.event;

import java.util.Date;
import java.util.UUID;

/**
 * The push notification was dismissed.
 */
public class PushNotificationDismissedEvent extends PushNotificationEvent {

    public PushNotificationDismissedEvent(final String notificationId, final UUID eventId, final Date timestamp,
                                     final Long campaignId, final String pushTopic, final String destinationProtocol) {
        super(notificationId, eventId, timestamp, campaignId, pushTopic, destinationProtocol);
    }
}
