package com.amazon.mobile.notifications.spear.reportingservice;

import com.amazon.mobile.notifications.spear.event.Event;
import com.amazon.mobile.notifications.spear.event.PushNotificationClickedEvent;
import com.amazon.mobile.notifications.spear.event.PushNotificationDismissedEvent;
import com.amazon.mobile.notifications.spear.event.PushNotificationReceivedEvent;
import com.amazon.mobilepushfrontend.PushNotificationEvent;
import com.amazon.mobilepushfrontend.ReportEventRequest;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableMap;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class that converts Spear Wrapper Event objects to PFE wrapper event classes.
 */
class PFEReportEventRequestBuilder {
    // date format that stores time in standard ISO 8601 format
    static final DateFormat PUSH_NOTIFICATION_EVENT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * Keyed by exact runtime class, so subclasses of the listed events have no entry and are
     * rejected.
     */
    private final ImmutableMap<Class, Supplier<PushNotificationEvent>> pushNotificationEventSupplierMap = ImmutableMap.
            <Class, Supplier<PushNotificationEvent>>builder()
            .put(PushNotificationClickedEvent.class,
                    com.amazon.mobilepushfrontend.PushNotificationClickedEvent::new)
            .put(PushNotificationDismissedEvent.class,
                    com.amazon.mobilepushfrontend.PushNotificationDismissedEvent::new)
            .put(PushNotificationReceivedEvent.class,
                    com.amazon.mobilepushfrontend.PushNotificationReceivedEvent::new)
            .build();

    static {
        // Runs after the static field initializer above, so the format already exists here.
        // Formatting in GMT makes the literal 'Z' accurate, e.g. new Date(0) formats as
        // "1970-01-01T00:00:00.000Z".
        PUSH_NOTIFICATION_EVENT_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Constructs a PFE ReportEventRequest object based on the data from a SPEAR ReportEventRequest
     * object
     *
     * @param spearReportEventRequest Spear Wrapper Event class containing data to construct a
     *         PFE ReportEventRequest object
     *
     * @return PFE ReportEventRequest object used to send event to PFE service
     */
    ReportEventRequest buildPfeReportEventRequest(
            com.amazon.mobile.notifications.spear.ReportEventRequest spearReportEventRequest) {
        ReportEventRequest pfeReportEventRequest = new ReportEventRequest();

        pfeReportEventRequest.setApplicationInstallId(
                spearReportEventRequest.getApplicationInstallId());
        pfeReportEventRequest.setEvent(buildPfePushNotificationEvent(spearReportEventRequest.getEvent()));
        pfeReportEventRequest.setMarketplaceId(spearReportEventRequest.getMarketplaceId());

        return pfeReportEventRequest;
    }

    /**
     * Constructs a PFE PushNotificationEvent object based on the data from a SPEAR Event
     * object
     *
     * @param event Spear Wrapper Event class containing data to construct a
     *         PFE PushNotificationEvent object
     *
     * @return PFE PushNotificationEvent returned from creating a matching class and setting public
     *         fields in the created instance
     */
    private PushNotificationEvent buildPfePushNotificationEvent(Event event) {
        // Creating the PFE object first rejects unmapped event types with IllegalArgumentException
        // before the cast below. The cast then requires the event to be a spear
        // PushNotificationEvent.
        PushNotificationEvent pfeEvent = createMatchingPfePushNotificationEvent(event);
        pfeEvent.setNotificationId(
                ((com.amazon.mobile.notifications.spear.event.PushNotificationEvent) event).getNotificationId());
        // Requires a non-null eventId and timestamp.
        pfeEvent.setEventId(event.getEventId().toString());
        pfeEvent.setTimestamp(getFormattedTimeStampString(event.getTimestamp()));
        pfeEvent.setCampaignId(event.getCampaignId());
        pfeEvent.setProvider(event.getDestinationProtocol());
        pfeEvent.setTopic(event.getPushTopic());

        return pfeEvent;
    }

    /**
     * Creates a matching PFE wrapper type for a Spear push notification event.
     *
     * @param event SPEAR wrapper Event type for a Push Notification Event
     *
     * @return Instance of matching PFE wrapper with empty fields
     */
    private PushNotificationEvent createMatchingPfePushNotificationEvent(Event event) {
        try {
            // A missing map entry yields null, whose get() throws NullPointerException. That
            // becomes IllegalArgumentException, which reportEvent logs before dropping the event.
            return pushNotificationEventSupplierMap.get(event.getClass()).get();
        } catch (NullPointerException e) {
            throw new IllegalArgumentException("Unsupported subclass of " +
                    "com.amazon.mobile.notifications.spear.PushNotificationEvent");
        }
    }

    private String getFormattedTimeStampString(Date timeStamp) {
        synchronized (PUSH_NOTIFICATION_EVENT_DATE_FORMAT) {
            return PUSH_NOTIFICATION_EVENT_DATE_FORMAT.format(timeStamp);
        }
    }
}
