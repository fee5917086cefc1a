/*
 * Serializes a push-notification subscription onto a DataOutputStream as a fixed sequence:
 * subscription id, optional group id, optional title, subscribed flag, optional
 * requires-user-recognized flag and optional details. Each optional field is preceded by a boolean
 * that is true when the field is null, and in that case nothing more is written for it. A reader
 * must consume the fields in exactly this order, because the stream carries no field tags.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscription;

import java.io.DataOutputStream;
import java.io.IOException;

public final class PushNotificationSubscriptionDefaultEncoder implements Encoder {
    public final void encode(Object obj, DataOutputStream dataOutputStream) throws IOException {
        PushNotificationSubscription pushNotificationSubscription = (PushNotificationSubscription) obj;
        boolean isAbsent;
        // The subscription id has no presence flag, so it goes straight to the string encoder,
        // whatever its value.
        DefaultEncoder.getStringInstance().encode(pushNotificationSubscription.subscriptionId, dataOutputStream);
        if (pushNotificationSubscription.groupId == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        // Writing true marks groupId absent; the value follows only after a false.
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            DefaultEncoder.getStringInstance().encode(pushNotificationSubscription.groupId, dataOutputStream);
        }
        if (pushNotificationSubscription.title == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            DefaultEncoder.getStringInstance().encode(pushNotificationSubscription.title, dataOutputStream);
        }
        // The primitive subscribed flag is boxed to Boolean.TRUE or Boolean.FALSE because the
        // shared boolean encoder takes an Object, and it is written with no presence flag.
        DefaultEncoder.getBooleanInstance().encode(pushNotificationSubscription.subscribed ? Boolean.TRUE : Boolean.FALSE, dataOutputStream);
        if (pushNotificationSubscription.requiresUserRecognized == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            DefaultEncoder.getBooleanInstance().encode(pushNotificationSubscription.requiresUserRecognized, dataOutputStream);
        }
        if (pushNotificationSubscription.details == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            HyperTextDefaultEncoder.encode(pushNotificationSubscription.details, dataOutputStream);
        }
    }
}
