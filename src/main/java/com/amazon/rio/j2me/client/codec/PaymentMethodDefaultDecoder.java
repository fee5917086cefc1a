/*
 * Decodes a PaymentMethod of eleven optional strings read in a fixed order: brand, card id,
 * issuer, method, month, name, number, year, then gift card amount, currency and display. The
 * static decode_2 builds the result, and decode delegates to it.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;

import java.io.DataInputStream;
import java.io.IOException;

public final class PaymentMethodDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        return PaymentMethodDefaultDecoder.decode_2(dis, callback);
    }

    public static final PaymentMethod decode_2(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final PaymentMethod result = new PaymentMethod();
        // Every field follows the same rule: a true flag leaves the field unset, and a false flag
        // is followed by its string. For example, the sequence false "X", then true ten times,
        // sets only brand. Each field consumes at least one flag, so reordering these blocks
        // breaks decoding.
        if (!dis.readBoolean()) {
            final String t0 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.brand = t0;
        }
        if (!dis.readBoolean()) {
            final String t1 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.cardId = t1;
        }
        if (!dis.readBoolean()) {
            final String t2 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.issuer = t2;
        }
        if (!dis.readBoolean()) {
            final String t3 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.method = t3;
        }
        // Month and year are decoded as strings, not numbers, so no range is checked here.
        if (!dis.readBoolean()) {
            final String t4 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.month = t4;
        }
        if (!dis.readBoolean()) {
            final String t5 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.name = t5;
        }
        if (!dis.readBoolean()) {
            final String t6 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.number = t6;
        }
        if (!dis.readBoolean()) {
            final String t7 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.year = t7;
        }
        if (!dis.readBoolean()) {
            final String t8 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.gcAmount = t8;
        }
        if (!dis.readBoolean()) {
            final String t9 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.gcCurrency = t9;
        }
        if (!dis.readBoolean()) {
            final String t10 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.gcDisplay = t10;
        }
        return result;
    }
}
