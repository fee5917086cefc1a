/*
 * Decodes a PaymentType as two required strings, name then type key, with no presence flags, so
 * both must always be in the stream.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PaymentType;

import java.io.DataInputStream;
import java.io.IOException;

public final class PaymentTypeDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final PaymentType result = new PaymentType();
            final String t0 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
        result.name = t0;
            final String t1 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
        result.typeKey = t1;
        return result;
    }
}
