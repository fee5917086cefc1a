/*
 * Writes a GetNotificationSubscriptionsRequest, whose wire form is exactly that of its
 * notification target.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetNotificationSubscriptionsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class GetNotificationSubscriptionsRequestDefaultEncoder implements Encoder {
    public final void encode(final Object obj, final DataOutputStream out) throws IOException {
        encode((GetNotificationSubscriptionsRequest)obj, out);
    }

    public static void encode(final GetNotificationSubscriptionsRequest in, final DataOutputStream out) throws IOException {
        // No null flag is written, so the target is always encoded by
        // NotificationTargetDefaultEncoder's static method.
        NotificationTargetDefaultEncoder.encode(in.notificationTarget, out);
    }
}
