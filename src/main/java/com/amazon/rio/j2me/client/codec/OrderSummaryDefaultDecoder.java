/*
 * Decodes an OrderSummary made of three optional parts: a list of subtotal sections, the gift card
 * promo subtotal and the gift card present flag. Each part sits behind a presence boolean that is
 * true when the part is absent. decode delegates to the static decode_2.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.OrderSummary;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class OrderSummaryDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        return OrderSummaryDefaultDecoder.decode_2(dis, callback);
    }

    public static final OrderSummary decode_2(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final OrderSummary result = new OrderSummary();
        if (!dis.readBoolean()) {
            result.subtotalSection = (List) DefaultDecoder.getArrayInstance(new SubtotalSectionDefaultDecoder()).decode(dis, null);
        }
        if (!dis.readBoolean()) {
            final String t0 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.giftCardPromoSubtotal = t0;
        }
        // When present, giftCardPresent takes two boolean reads: the presence flag first, then the
        // value.
        if (!dis.readBoolean()) {
            final Boolean t1 = (Boolean) DefaultDecoder.getBooleanInstance().decode(dis, null);
            result.giftCardPresent = t1;
        }
        return result;
    }
}
