package com.DraroRa.Messaging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * One entry of a phone-home schedule: the times of day (seconds after midnight, local time) at
 * which to phone home, on the listed days of the week and days of the month (a negative day of
 * the month counts from the month's end, -1 being its last day); with no days listed, every day.
 */
public class SPHItem {
    /** The furthest a next time can lie ahead: a day of the month may first come in 12 months. */
    private static final int MAX_DAYS_AHEAD = 366 + 31;

    private final Set<DayOfWeek> mDaysOfWeek = EnumSet.noneOf(DayOfWeek.class);
    private final List<Integer> mDaysOfMonth = new ArrayList<Integer>();
    private final TreeSet<Long> mTimes = new TreeSet<Long>();

    public void addDayOfWeek(final DayOfWeek dayOfWeek) {
        mDaysOfWeek.add(dayOfWeek);
    }

    public void addDayOfMonth(final Integer dayOfMonth) {
        mDaysOfMonth.add(dayOfMonth);
    }

    public void addTime(final long secondsAfterMidnight) {
        mTimes.add(secondsAfterMidnight);
    }

    /** An entry schedules something only when it names a time. */
    public boolean isValidSchedule() {
        return !mTimes.isEmpty();
    }

    /** The first scheduled time after the date, or null when the entry schedules none. */
    public Date getNextScheduledTime(final Date date) {
        if (!isValidSchedule()) {
            return null;
        }
        final Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i <= MAX_DAYS_AHEAD; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            if (!isScheduledDay(day)) {
                continue;
            }
            for (final long time : mTimes) {
                final Calendar at = (Calendar) day.clone();
                at.add(Calendar.SECOND, (int) time);
                if (at.getTime().after(date)) {
                    return at.getTime();
                }
            }
        }
        return null;
    }

    private boolean isScheduledDay(final Calendar day) {
        if (mDaysOfWeek.isEmpty() && mDaysOfMonth.isEmpty()) {
            return true;
        }
        for (final DayOfWeek dayOfWeek : mDaysOfWeek) {
            if (dayOfWeek.getCalendarDay() == day.get(Calendar.DAY_OF_WEEK)) {
                return true;
            }
        }
        final int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        final int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (final int scheduled : mDaysOfMonth) {
            if (scheduled == dayOfMonth || (scheduled < 0 && daysInMonth + 1 + scheduled == dayOfMonth)) {
                return true;
            }
        }
        return false;
    }
}
