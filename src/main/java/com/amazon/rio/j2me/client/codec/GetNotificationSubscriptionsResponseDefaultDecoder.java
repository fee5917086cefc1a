/*
 * Reads a GetNotificationSubscriptionsResponse: an array of subscription groups, an array of
 * subscriptions, then an optional message and an optional help link, both hypertext.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetNotificationSubscriptionsResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class GetNotificationSubscriptionsResponseDefaultDecoder implements Decoder {
    public final Object decode(final DataInputStream in, final StreamedResponseListener ignored) throws IOException {
        return decode_2(in, ignored);
    }
    
    public static GetNotificationSubscriptionsResponse decode_2(final DataInputStream in, final StreamedResponseListener ignored) throws IOException {
        GetNotificationSubscriptionsResponse out = new GetNotificationSubscriptionsResponse();
        // Both arrays are read with no presence flag and cast to Vector, so the array decoder must
        // yield Vector instances for these casts to succeed.
        out.subscriptionGroups = (java.util.Vector)DefaultDecoder.getArrayInstance(new PushNotificationSubscriptionGroupDefaultDecoder()).decode(in, null);
        out.subscriptions = (java.util.Vector)DefaultDecoder.getArrayInstance(new PushNotificationSubscriptionDefaultDecoder()).decode(in, null);
        // A false flag means a hypertext value follows.
        if (in.readBoolean() == false) {
            out.message = HyperTextDefaultDecoder.decode_2(in, null);
        }

        if (in.readBoolean() == false) {
            out.helpLink = HyperTextDefaultDecoder.decode_2(in, null);
        }

        return out;
    }
}
