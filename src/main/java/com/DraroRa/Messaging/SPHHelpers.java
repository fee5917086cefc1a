package com.DraroRa.Messaging;

import java.util.Date;

/**
 * Schedule times as whole seconds since the epoch.
 */
final class SPHHelpers {
    private SPHHelpers() {
    }

    /** Seconds since the epoch of the date; 0 for no date. */
    static int dateToSecondsFromEpoch(final Date date) {
        return date == null ? 0 : (int) (date.getTime() / 1000L);
    }

    static Date secondsFromEpochToDate(final int secondsFromEpoch) {
        return new Date(secondsFromEpoch * 1000L);
    }
}
