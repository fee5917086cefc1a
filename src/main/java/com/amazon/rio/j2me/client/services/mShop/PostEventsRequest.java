/*
 * Holds the list of DeviceEvent objects sent by the postEvents call; the setter stores the
 * caller's list as is, without a copy.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class PostEventsRequest {
    private List<DeviceEvent> events;

    public List<DeviceEvent> getEvents() {
        return events;
    }

    public void setEvents(final List<DeviceEvent> value) {
        this.events = value;
    }
}
