package com.amazon.mShop.chrome.appbar;

/**
 * List App Bar event detail data object.
 */

public class ListAppBarEventDetail {
    /**
     * getButtonIds returns this array itself, so callers share any changes to it.
     */
    private String[] buttonIds;
    int notificationCount;

    // Returns the ids of the buttons to be shown.
    public String[] getButtonIds() {
        return buttonIds;
    }

    // Returns the notification count.
    public int getNotificationCount() {
        return notificationCount;
    }

}
