package com.amazon.platform.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of the platform's logs.
 */
public final class DateFormat {
    private DateFormat() {
    }

    /**
     * @return the date in UTC as ISO 8601 with milliseconds, e.g. 2024-05-01T12:30:00.000Z
     */
    public static String formatISO8601(final Date date) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
