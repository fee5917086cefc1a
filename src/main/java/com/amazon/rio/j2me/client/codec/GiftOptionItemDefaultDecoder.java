/*
 * Reads a GiftOptionItem as lineItemId, desc, a list of gift options and giftMessage, in that
 * order, each guarded by a leading absent-flag. The gift options go through an array decoder that
 * applies GiftOptionDefaultDecoder to each element, so the list holds GiftOption records.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GiftOptionItem;

public final class GiftOptionItemDefaultDecoder
    implements Decoder {

    public final Object decode(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        GiftOptionItem record = new GiftOptionItem();
        boolean has_lineItemId = !dis.readBoolean();
        if (has_lineItemId) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.lineItemId = _r;
        }
        boolean has_desc = !dis.readBoolean();
        if (has_desc) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.desc = _r;
        }
        boolean has_giftOption = !dis.readBoolean();
        if (has_giftOption) {
            // The element decoder has no fields, so creating a new one per call only costs an
            // allocation.
            final GiftOptionDefaultDecoder _dg = new GiftOptionDefaultDecoder();
            final java.util.List _r = (java.util.List) DefaultDecoder.getArrayInstance(_dg).decode(dis, null);
            record.giftOption = _r;
        }
        boolean has_giftMessage = !dis.readBoolean();
        if (has_giftMessage) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.giftMessage = _r;
        }
        return record;
    }
}
