/*
 * Decodes a two-field status record: two required booleans read in fixed order, with no presence
 * flags. decode delegates to the static decode_2, which the product response decoder calls
 * directly.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PrimeOneClickStatus;

import java.io.DataInputStream;
import java.io.IOException;

public final class PrimeOneClickStatusDefaultDecoder implements Decoder {
    @Override
    public final Object decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
        return decode_2(in, listener);
    }

    public static PrimeOneClickStatus decode_2(DataInputStream in, StreamedResponseListener listener) throws IOException {
        PrimeOneClickStatus out = new PrimeOneClickStatus();
        // Both fields are booleans, so swapping the two reads would not fail. It would quietly
        // swap isPrime and isOneClickEnabled, because the order must match the writer's.
        out.isPrime = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
        out.isOneClickEnabled = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
        return out;
    }
}
