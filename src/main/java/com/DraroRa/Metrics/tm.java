package com.DraroRa.Metrics;

/**
 * A broken-down calendar time, as C's struct tm: the year as given, the month from 0, the day of
 * the month from 1, hours, minutes and seconds.
 */
public class tm {
    private final int mTmYear;
    private final int mTmMon;
    private final int mTmMday;
    private final int mTmHour;
    private final int mTmMin;
    private final int mTmSec;

    public tm(final int year, final int month, final int dayOfMonth, final int hour, final int minute, final int second) {
        mTmYear = year;
        mTmMon = month;
        mTmMday = dayOfMonth;
        mTmHour = hour;
        mTmMin = minute;
        mTmSec = second;
    }

    public int getTm_year() {
        return mTmYear;
    }

    public int getTm_mon() {
        return mTmMon;
    }

    public int getTm_mday() {
        return mTmMday;
    }

    public int getTm_hour() {
        return mTmHour;
    }

    public int getTm_min() {
        return mTmMin;
    }

    public int getTm_sec() {
        return mTmSec;
    }
}
