package com.amazon.mShop.location.model;

import java.util.Date;

/**
 * How often the customer denied the location permission, and when last; stored as JSON in the
 * preferences.
 */
public class LocationPermissionDeniedRecord {
    private Date lastUpdatedTime;
    private int count;

    public LocationPermissionDeniedRecord() {
    }

    public LocationPermissionDeniedRecord(Date lastUpdatedTime, int count) {
        this.lastUpdatedTime = lastUpdatedTime;
        this.count = count;
    }

    public Date getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(Date lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
