/*
 * Reads a gift-option summary as orderId, printPrice, then a list of GiftOptionItem records, each
 * preceded by a flag that is true when the field is absent. The nested list uses
 * GiftOptionItemDefaultDecoder, which in turn decodes GiftOption lists, so one call reads the
 * whole three-level tree.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GiftOptionSummary;

public final class GiftOptionSummaryDefaultDecoder
    implements Decoder {

    public final Object decode(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        GiftOptionSummary record = new GiftOptionSummary();
        // Fields must be read in exactly this order, or every later byte is misread.
        boolean has_orderId = !dis.readBoolean();
        if (has_orderId) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.orderId = _r;
        }
        boolean has_printPrice = !dis.readBoolean();
        if (has_printPrice) {
            final Boolean _r = (Boolean) DefaultDecoder.getBooleanInstance().decode(dis, null);
            record.printPrice = _r;
        }
        boolean has_giftOptionItem = !dis.readBoolean();
        if (has_giftOptionItem) {
            final GiftOptionItemDefaultDecoder _dg = new GiftOptionItemDefaultDecoder();
            final java.util.List _r = (java.util.List) DefaultDecoder.getArrayInstance(_dg).decode(dis, null);
            record.giftOptionItem = _r;
        }
        return record;
    }
}
