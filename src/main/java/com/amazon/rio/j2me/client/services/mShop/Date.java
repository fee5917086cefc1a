/*
 * A calendar date held as three plain ints. No range is checked, so any int is stored as given,
 * and an unset field reads 0.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class Date {
    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(final int value) {
        this.year = value;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(final int value) {
        this.month = value;
    }

    public int getDay() {
        return day;
    }

    public void setDay(final int value) {
        this.day = value;
    }
}
