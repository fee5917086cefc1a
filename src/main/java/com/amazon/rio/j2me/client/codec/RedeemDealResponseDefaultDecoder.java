/*
 * Streams a redeem-deal response: an optional deal is delivered at path {0} when its flag is
 * false, then receivedObject(null, empty path) marks the end, and the method returns null.
 */
package com.amazon.rio.j2me.client.codec;

import java.io.DataInputStream;
import java.io.IOException;

public final class RedeemDealResponseDefaultDecoder implements Decoder<Object> {
    public final Object decode(DataInputStream dataInputStream, StreamedResponseListener response) throws IOException {
        int[] currentFieldPath = {0};
        if (!dataInputStream.readBoolean()) {
            response.receivedObject(DealDefaultDecoder.decode_2(dataInputStream, null), currentFieldPath);
        }
        currentFieldPath[0] = currentFieldPath[0] + 1;
        response.receivedObject(null, new int[0]);
        return null;
    }
}
