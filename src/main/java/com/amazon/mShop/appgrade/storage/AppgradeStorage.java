package com.amazon.mShop.appgrade.storage;

/**
 * When the customer last dismissed each soft wall, in seconds.
 */
public interface AppgradeStorage {

    void setLastDismissedTime(String campaignId, long timestamp);

    long getLastDismissedTimeOrDefault(String campaignId, long defaultValue);
}
