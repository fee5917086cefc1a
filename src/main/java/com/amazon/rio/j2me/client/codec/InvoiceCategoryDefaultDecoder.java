/*
 * Decodes an InvoiceCategory from two required fields with no presence flags: a 32-bit integer
 * categoryId, unboxed into an int, then categoryName as a string.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.InvoiceCategory;

public final class InvoiceCategoryDefaultDecoder
    implements Decoder {

    public final Object decode(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        InvoiceCategory record = new InvoiceCategory();
        final Integer _integer_categoryId = (Integer) DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(dis, null);
        record.categoryId = _integer_categoryId.intValue();
        // With no flag, the name is read unconditionally right after the id.
        final String _decoder_categoryName = (String) DefaultDecoder.getStringInstance().decode(dis, null);
        record.categoryName = _decoder_categoryName;
        return record;
    }
}
