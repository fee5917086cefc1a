/*
 * Decodes a subtotal section as a single array of subtotals with no presence flag, each element
 * read by SubtotalDefaultDecoder; the listener is not passed on.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SubtotalSection;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class SubtotalSectionDefaultDecoder implements Decoder {

    public final Object decode(DataInputStream src, StreamedResponseListener callback) throws IOException {
        SubtotalSection nrez = new SubtotalSection();
        nrez.subtotal = (List)DefaultDecoder.getArrayInstance
                        (new SubtotalDefaultDecoder()).decode(src, null);

        return nrez;
    }


}
