/*
 * Serializes a notification-subscriptions request as the notification target followed by the array
 * of push subscriptions, neither preceded by a presence flag. The Object overload casts and
 * delegates to the static method.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SetNotificationSubscriptionsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class SetNotificationSubscriptionsRequestDefaultEncoder implements Encoder {

    public final void encode(Object val, DataOutputStream dest) throws IOException {
        encode((SetNotificationSubscriptionsRequest)val, dest);
    }


    public static final void encode(SetNotificationSubscriptionsRequest val,
                                    DataOutputStream dest) throws IOException {
        new NotificationTargetDefaultEncoder();
        NotificationTargetDefaultEncoder.encode(val.notificationTarget, dest);
        // Every element of the subscriptions array goes through the one push-subscription encoder
        // created for this call.
        DefaultEncoder.getArrayInstance(new PushNotificationSubscriptionDefaultEncoder())
            .encode(val.subscriptions, dest);
    }

}
