/*
 * Decodes InvoiceInfo as two optional strings, categoryName then title, each preceded by a flag
 * that is true when the value is absent. The instance decode forwards to the static decode_2.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.InvoiceInfo;

public final class InvoiceInfoDefaultDecoder
    implements Decoder {

    public final Object decode(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        return decode_2(dis, listener);
    }

    public static InvoiceInfo decode_2(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        InvoiceInfo record = new InvoiceInfo();
        boolean has_categoryName = !dis.readBoolean();
        if (has_categoryName) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.categoryName = _r;
        }
        // When categoryName is absent, the next byte read is title's flag, because no value bytes
        // sit between them.
        boolean has_title = !dis.readBoolean();
        if (has_title) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.title = _r;
        }
        return record;
    }
}
