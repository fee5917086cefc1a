/*
 * Describes one push notification subscription a user can turn on or off: its id, a groupId, a
 * title, hypertext details, whether it is subscribed and whether the user must be recognized. Each
 * field is public and also has a plain getter and setter that read or write it with no checks.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class PushNotificationSubscription {

    /**
     * A Boolean object, so it can be null when unset, unlike the primitive subscribed flag which
     * defaults to false.
     */
    public Boolean requiresUserRecognized;

    public HyperText details;

    public boolean subscribed;

    public String title;

    public String groupId;

    public String subscriptionId;

    public final String getSubscriptionId() {
        return subscriptionId;
    }

    public final void setSubscriptionId(String value_) {
        subscriptionId = value_;
    }

    public final String getGroupId() {
        return groupId;
    }

    public final void setGroupId(String value_) {
        groupId = value_;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String value_) {
        title = value_;
    }

    public final boolean getSubscribed() {
        return subscribed;
    }

    public final void setSubscribed(boolean value_) {
        subscribed = value_;
    }

    public final Boolean getRequiresUserRecognized() {
        return requiresUserRecognized;
    }

    public final void setRequiresUserRecognized(Boolean value_) {
        requiresUserRecognized = value_;
    }

    public final HyperText getDetails() {
        return details;
    }

    public final void setDetails(HyperText value_) {
        details = value_;
    }
}
