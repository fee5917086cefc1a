package com.DraroRa.Messaging;

import java.util.Calendar;
import java.util.Locale;

/**
 * A day of the week that a phone-home schedule names, by its English name or its first three
 * letters, in any case.
 */
public enum DayOfWeek {
    SUNDAY(Calendar.SUNDAY),
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY);

    private final int mCalendarDay;

    DayOfWeek(final int calendarDay) {
        mCalendarDay = calendarDay;
    }

    /** The Calendar.DAY_OF_WEEK value of the day. */
    int getCalendarDay() {
        return mCalendarDay;
    }

    /** The day of the name, or null when the text names no day (e.g. a day of the month). */
    public static DayOfWeek getDayOfWeek(final String name) {
        if (name == null) {
            return null;
        }
        final String upper = name.trim().toUpperCase(Locale.US);
        for (final DayOfWeek day : values()) {
            if (day.name().equals(upper) || (upper.length() == 3 && day.name().startsWith(upper))) {
                return day;
            }
        }
        return null;
    }
}
