/*
 * Describes a group of push notification subscriptions by its id, title and hypertext details,
 * each public and also readable through a getter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class PushNotificationSubscriptionGroup {

    public String groupId;

    public String title;

    public HyperText details;

    /**
     * @return the groupId
     */
    public final String getGroupId() {
        return groupId;
    }

    /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @return the details
     */
    public final HyperText getDetails() {
        return details;
    }

}
