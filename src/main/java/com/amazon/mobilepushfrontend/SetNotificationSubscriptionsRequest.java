/*
 * Carries the install id and subscription list for SetNotificationSubscriptions, filled through
 * the setters after the no-argument constructor. hashCode and equals cover both fields, so two
 * requests are equal only when both the install id and the list match by Helper.equals.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

/**
 * The input of the push front end's SetNotificationSubscriptions operation: the subscriptions of an install to
 * change, each with its new state.
 */
public class SetNotificationSubscriptionsRequest implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.SetNotificationSubscriptionsRequest");
    private String applicationInstallId;
    private List<PushNotificationSubscription> subscriptions;

    public SetNotificationSubscriptionsRequest() {
    }

    /**
     * Stores the reference as given with no checks, so null is kept as null.
     */
    public void setApplicationInstallId(String applicationInstallId) {
        this.applicationInstallId = applicationInstallId;
    }

    /**
     * The caller's list itself is kept, not a copy, so later changes to it show in this request
     * and its hash.
     */
    public void setSubscriptions(List<PushNotificationSubscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, applicationInstallId, subscriptions);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SetNotificationSubscriptionsRequest)) {
            return false;
        }
        SetNotificationSubscriptionsRequest other = (SetNotificationSubscriptionsRequest) obj;
        // Short-circuits: when the install ids differ, the lists are never compared.
        return Helper.equals(applicationInstallId, other.applicationInstallId)
                && Helper.equals(subscriptions, other.subscriptions);
    }
}
