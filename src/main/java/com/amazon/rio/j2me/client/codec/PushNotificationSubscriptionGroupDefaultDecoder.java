/*
 * Reads a push-notification subscription group from a DataInputStream. The group id and title are
 * read with no presence flag, and then a boolean decides whether details follow. The listener
 * argument is not used; nested decoders get null.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscriptionGroup;

import java.io.DataInputStream;
import java.io.IOException;

public final class PushNotificationSubscriptionGroupDefaultDecoder implements Decoder {
    public final Object decode(DataInputStream dataInputStream, StreamedResponseListener streamedResponseListener) throws IOException {
        PushNotificationSubscriptionGroup pushNotificationSubscriptionGroup = new PushNotificationSubscriptionGroup();
        pushNotificationSubscriptionGroup.groupId = (String) DefaultDecoder.getStringInstance().decode(dataInputStream, null);
        pushNotificationSubscriptionGroup.title = (String) DefaultDecoder.getStringInstance().decode(dataInputStream, null);
        // A false flag means details are present; true leaves details null.
        if (!dataInputStream.readBoolean()) {
            pushNotificationSubscriptionGroup.details = HyperTextDefaultDecoder.decode_2(dataInputStream, null);
        }
        return pushNotificationSubscriptionGroup;
    }
}
