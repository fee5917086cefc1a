package com.amazon.mobile.notifications.spear.event;

import java.util.Date;
import java.util.UUID;

/**
 * A series of events that can be used to indicate the current state of a Spear hosted Push Notification
 */
public abstract class Event {
    private final UUID eventId;
    private final Date timestamp;
    private final Long campaignId;
    private final String pushTopic;
    private final String destinationProtocol;

    /**
     * Package-private, so only subclasses in this package can create events. No field is checked
     * for null here, but PFE conversion dereferences eventId and formats timestamp, so both must
     * be non-null when an event is reported.
     */
    Event(UUID eventId, Date timestamp, Long campaignId, String pushTopic, String destinationProtocol) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.campaignId = campaignId;
        this.pushTopic = pushTopic;
        this.destinationProtocol = destinationProtocol;
    }

    /**
     * @return The timestamp when this event was created, not when the event was sent.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * @return A unique ID that identifies the event.
     */
    public UUID getEventId() {
        return eventId;
    }

    /**
     * @return The campaign ID of the event.
     */
    public Long getCampaignId() {
        return campaignId;
    }

    /**
     * Field that indicates the push topic of the received event.
     */
    public String getPushTopic() {
        return pushTopic;
    }

    /**
     * @return The protocol corresponding to the channel destination.
     */
    public String getDestinationProtocol() {
        return destinationProtocol;
    }
}
