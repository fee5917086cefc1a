package com.amazon.mShop.location.model;

import java.util.Date;

/**
 * When the app last asked to turn on the device location; stored as JSON in the preferences.
 */
public class LastActivatedRecord {
    private Date lastActivatedTime;

    public LastActivatedRecord() {
    }

    public LastActivatedRecord(Date lastActivatedTime) {
        this.lastActivatedTime = lastActivatedTime;
    }

    public Date getLastActivatedTime() {
        return lastActivatedTime;
    }

    public void setLastActivatedTime(Date lastActivatedTime) {
        this.lastActivatedTime = lastActivatedTime;
    }
}
