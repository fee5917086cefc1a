/*
 * Writes an invoice info request as a required int categoryId followed by a required title string,
 * with no null flags. This is the same int-then-string layout that InvoiceCategoryDefaultDecoder
 * reads.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.InvoiceInfoRequest;

public final class InvoiceInfoRequestDefaultEncoder
    implements Encoder {

    public final void encode(Object request, java.io.DataOutputStream dos)
        throws java.io.IOException {
        InvoiceInfoRequestDefaultEncoder.encode((InvoiceInfoRequest) request, dos);
    }

    public static void encode(InvoiceInfoRequest request, java.io.DataOutputStream dos)
        throws java.io.IOException {
        InvoiceInfoRequest record = (InvoiceInfoRequest) request;
        final Encoder _e_categoryId = DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L);
        _e_categoryId.encode(new Integer(record.categoryId), dos);
        final Encoder _e_title = DefaultEncoder.getStringInstance();
        // title follows categoryId directly, with no flag between them.
        _e_title.encode(record.title, dos);
    }
}
