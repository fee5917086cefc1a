/*
 * Marks a push event as a received one without adding fields, so equality and hashing come from
 * PushNotificationEvent, with this class's name hash folded into hashCode.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class PushNotificationReceivedEvent extends PushNotificationEvent implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.mobilepushfrontend.PushNotificationReceivedEvent");

    public PushNotificationReceivedEvent() {
        super();
    }

    public int hashCode() {
        return Helper.hash(super.hashCode(), classNameHashCode);
    }

    public boolean equals(Object obj) {
        // Only another received event gets past this check; the field comparison itself is left to
        // the parent.
        if (!(obj instanceof PushNotificationReceivedEvent)) {
            return false;
        }
        return super.equals(obj);
    }
}
