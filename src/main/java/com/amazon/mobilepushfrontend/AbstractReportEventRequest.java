/*
 * Coral client input and output for reporting an Event, together with the application install id
 * and marketplace id it belongs to. Only the event can be read back through a getter; the two ids
 * are write-only here. Equality and hashing cover all three fields through Helper, seeded with a
 * class-name hash.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public abstract class AbstractReportEventRequest implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.AbstractReportEventRequest");
    private String applicationInstallId;
    private Event event;
    private String marketplaceId;

    public AbstractReportEventRequest() {
    }

    public void setApplicationInstallId(String applicationInstallId) {
        this.applicationInstallId = applicationInstallId;
    }

    /**
     * The event field stays null until setEvent is called, and then returns that object as set.
     */
    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, applicationInstallId, event, marketplaceId);
    }

    public boolean equals(Object obj) {
        // Rejects null and unrelated types before casting. After that, all three fields must match
        // for the result to be true.
        if (!(obj instanceof AbstractReportEventRequest)) {
            return false;
        }
        AbstractReportEventRequest other = (AbstractReportEventRequest) obj;
        return Helper.equals(applicationInstallId, other.applicationInstallId)
                && Helper.equals(event, other.event)
                && Helper.equals(marketplaceId, other.marketplaceId);
    }
}
