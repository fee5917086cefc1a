/*
 * Reads a NotificationSubscription as the notification type string, the name string and a
 * subscribed boolean, in that order and with no null markers, and returns the filled object.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.NotificationSubscription;

import java.io.DataInputStream;
import java.io.IOException;

public class NotificationSubscriptionDefaultDecoder
    implements Decoder {
    public Object decode(DataInputStream ois, StreamedResponseListener streamedResponseListener) throws IOException {
        final NotificationSubscription myResponse = new NotificationSubscription();
        myResponse.setNotificationType((String)DefaultDecoder.getStringInstance().decode(ois, null));
        myResponse.setName((String)DefaultDecoder.getStringInstance().decode(ois, null));
        // The boolean decoder returns an Object, which is cast to Boolean before it is set.
        final Object tmpId = DefaultDecoder.getBooleanInstance().decode(ois, null);
        myResponse.setSubscribed((Boolean) tmpId);
    return myResponse;
    }
}
