/*
 * Holds the subscription list that GetNotificationSubscriptions returns and gives it value
 * semantics: hashCode mixes a per-class seed with the list, and equals compares only the list.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

/**
 * The output of the push front end's GetNotificationSubscriptions operation: the install's subscriptions.
 */
public class GetNotificationSubscriptionsResponse implements ClientInput, ClientOutput {

    /**
     * Hash of the class name, computed once at class load and used as the seed of hashCode.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.GetNotificationSubscriptionsResponse");
    private List<PushNotificationSubscription> subscriptions;

    public GetNotificationSubscriptionsResponse() {
    }

    public List<PushNotificationSubscription> getSubscriptions() {
        return subscriptions;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, subscriptions);
    }

    /**
     * The instanceof check returns false for null and other types; the class-name seed plays no
     * part in equality, only the lists.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof GetNotificationSubscriptionsResponse)) {
            return false;
        }
        return Helper.equals(subscriptions, ((GetNotificationSubscriptionsResponse) obj).subscriptions);
    }
}
