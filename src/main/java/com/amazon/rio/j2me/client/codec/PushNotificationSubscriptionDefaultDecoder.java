/*
 * Decodes a push-notification subscription. It reads a required subscription id, two optional
 * strings, a required subscribed flag, an optional requiresUserRecognized flag and optional
 * hypertext details. Optional fields use a leading boolean that is true when absent. The details
 * are decoded through the hypertext decoder's static decode_2.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscription;

import java.io.DataInputStream;
import java.io.IOException;

public final class PushNotificationSubscriptionDefaultDecoder implements Decoder {
    @Override
    public final Object decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
        PushNotificationSubscription out = new PushNotificationSubscription();
        // The subscription id has no presence flag, so the record must begin directly with it.
        out.subscriptionId = (String) DefaultDecoder.getStringInstance().decode(in, null);
        if (!in.readBoolean()) {
            out.groupId = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        if (!in.readBoolean()) {
            out.title = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        out.subscribed = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
        if (!in.readBoolean()) {
            // requiresUserRecognized stays null when its flag is true, so callers must handle null
            // as well as false. This differs from subscribed, which is read unconditionally.
            out.requiresUserRecognized = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
        }
        if (!in.readBoolean()) {
            new HyperTextDefaultDecoder();
            out.details = HyperTextDefaultDecoder.decode_2(in, null);
        }
        return out;
    }
}
