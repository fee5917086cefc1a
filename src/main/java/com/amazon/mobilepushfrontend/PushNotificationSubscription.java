/*
 * Holds one subscription record as a mutable bean that serves as both client input and client
 * output, and compares and hashes by value over its group id, subscription id and subscribed flag.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * One notification subscription of an install: its id, the group it belongs to, and whether the install is
 * subscribed.
 */
public class PushNotificationSubscription implements ClientInput, ClientOutput {

    /**
     * Computed once when the class loads and used as the first term of every hashCode.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.PushNotificationSubscription");
    private String groupId;
    private String subscriptionId;
    /**
     * A new instance starts with null ids and this flag false.
     */
    private boolean subscribed;

    public PushNotificationSubscription() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Uses the same three fields that equals compares, so it stays consistent with equals.
     * Changing a field changes the hash, which matters while the object sits in a hash-based
     * collection.
     */
    public int hashCode() {
        return Helper.hash(classNameHashCode, groupId, subscriptionId, subscribed);
    }

    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof PushNotificationSubscription)) {
            return false;
        }
        PushNotificationSubscription other = (PushNotificationSubscription) obj;
        return Helper.equals(groupId, other.groupId)
                && Helper.equals(subscriptionId, other.subscriptionId)
                && Helper.equals(subscribed, other.subscribed);
    }
}
