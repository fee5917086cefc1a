/*
 * Push event recorded when a notification is clicked. It adds no fields of its own and only
 * tightens the type check. Its hash mixes its own class-name seed into PushNotificationEvent's
 * hash.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class PushNotificationClickedEvent extends PushNotificationEvent implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.PushNotificationClickedEvent");

    public PushNotificationClickedEvent() {
        super();
    }

    public int hashCode() {
        return Helper.hash(super.hashCode(), classNameHashCode);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PushNotificationClickedEvent)) {
            return false;
        }
        return super.equals(obj);
    }
}
