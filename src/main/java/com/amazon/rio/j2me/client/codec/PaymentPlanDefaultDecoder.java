/*
 * Decodes a PaymentPlan of five optional strings: payment method id, credit card id, two
 * descriptions and the gift card amount. Each is preceded by a presence boolean. The static
 * decode_2 builds the result, and decode delegates to it.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PaymentPlan;

import java.io.DataInputStream;
import java.io.IOException;

public final class PaymentPlanDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        return PaymentPlanDefaultDecoder.decode_2(dis, callback);
    }

    public static final PaymentPlan decode_2(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final PaymentPlan result = new PaymentPlan();
        // True skips the field and false reads the string. For example, the sequence true, true,
        // false "a", true, true sets only desc.
        if (!dis.readBoolean()) {
            final String t0 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.paymentMethodId = t0;
        }
        if (!dis.readBoolean()) {
            final String t1 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.creditCardId = t1;
        }
        if (!dis.readBoolean()) {
            final String t2 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.desc = t2;
        }
        if (!dis.readBoolean()) {
            final String t3 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.desc2 = t3;
        }
        // The gift card amount is kept as a string, so no numeric conversion happens here.
        if (!dis.readBoolean()) {
            final String t4 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.giftCardAmount = t4;
        }
        return result;
    }
}
