/*
 * Decodes a PaymentMethodInfo as two required strings, payment method id and name, followed by
 * optional header details, header and instructions, each behind a flag.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PaymentMethodInfo;

import java.io.DataInputStream;
import java.io.IOException;

public final class PaymentMethodInfoDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final PaymentMethodInfo result = new PaymentMethodInfo();
            // The first two strings have no presence flag before them, so the stream must carry
            // both.
            final String t0 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
        result.paymentMethodId = t0;
            final String t1 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
        result.name = t1;
        // A true flag means absent and leaves the field unset. A false flag means a string
        // follows.
        if (!dis.readBoolean()) {
            final String t2 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.headerDetails = t2;
        }
        if (!dis.readBoolean()) {
            final String t3 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.header = t3;
        }
        if (!dis.readBoolean()) {
            final String t4 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.instructions = t4;
        }
        return result;
    }
}
