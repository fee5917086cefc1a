/*
 * Builds an empty response object without reading any bytes from the stream or notifying the
 * callback, so this message carries no payload fields.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SetNotificationSubscriptionsResponse;

import java.io.DataInputStream;
import java.io.IOException;

public final class SetNotificationSubscriptionsResponseDefaultDecoder implements Decoder {

    public final Object decode(DataInputStream src, StreamedResponseListener callback) throws IOException {
        SetNotificationSubscriptionsResponse nrez = new SetNotificationSubscriptionsResponse();
        return nrez;
    }


}
