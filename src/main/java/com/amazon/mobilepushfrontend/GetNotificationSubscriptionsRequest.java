/*
 * Request that carries only the application install id for fetching notification subscriptions.
 * Its equality depends on that single field, and its hash on that field plus a class-name seed.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class GetNotificationSubscriptionsRequest implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.GetNotificationSubscriptionsRequest");
    private String applicationInstallId;

    public GetNotificationSubscriptionsRequest() {
    }

    public void setApplicationInstallId(String applicationInstallId) {
        this.applicationInstallId = applicationInstallId;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, applicationInstallId);
    }

    public boolean equals(Object obj) {
        // Rejects null and other types, so only another GetNotificationSubscriptionsRequest can
        // compare equal.
        if (!(obj instanceof GetNotificationSubscriptionsRequest)) {
            return false;
        }
        GetNotificationSubscriptionsRequest other = (GetNotificationSubscriptionsRequest) obj;
        return Helper.equals(applicationInstallId, other.applicationInstallId);
    }
}
