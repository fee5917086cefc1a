/*
 * Abstract base for push events. It carries a campaign id, event id, provider, timestamp and
 * topic, each set through a setter with no getter. hashCode folds the five fields into a
 * class-name seed, and equals compares the same five.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public abstract class Event implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.Event");
    /**
     * Boxed Long, so the campaign id stays null until a value is set.
     */
    private Long campaignId;
    private String eventId;
    private String provider;
    private String timestamp;
    private String topic;

    public Event() {
    }

    public void setCampaignId(Long campaignId) {
        this.campaignId = campaignId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, campaignId, eventId, provider, timestamp, topic);
    }

    public boolean equals(Object obj) {
        // Comparison happens at Event level only; callers such as PushNotificationEvent add their
        // own field checks after this one returns true.
        if (!(obj instanceof Event)) {
            return false;
        }
        Event other = (Event) obj;
        return Helper.equals(campaignId, other.campaignId)
                && Helper.equals(eventId, other.eventId)
                && Helper.equals(provider, other.provider)
                && Helper.equals(timestamp, other.timestamp)
                && Helper.equals(topic, other.topic);
    }

}
