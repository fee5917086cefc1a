/*
 * Carries one notification event together with the install id and marketplace id it is reported
 * under, as a value set once by the constructor and only read afterwards.
 */
package com.amazon.mobile.notifications.spear;

import com.amazon.mobile.notifications.spear.event.Event;

/**
 * A push notification event to report, with the install and the marketplace it happened in.
 */
public class ReportEventRequest {
    private final Event event;
    private final String applicationInstallId;
    private final String marketplaceId;

    /**
     * No argument is checked, so a null event or null id is stored and later returned exactly as
     * given.
     */
    public ReportEventRequest(final Event event, final String applicationInstallId, final String marketplaceId) {
        this.event = event;
        this.applicationInstallId = applicationInstallId;
        this.marketplaceId = marketplaceId;
    }

    public Event getEvent() {
        return event;
    }

    public String getApplicationInstallId() {
        return applicationInstallId;
    }

    public String getMarketplaceId() {
        return marketplaceId;
    }
}
