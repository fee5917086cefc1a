/*
 * Writes a Date's year, month and day as bounded integers, six bytes in all, which
 * DateDefaultDecoder reads back.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Date;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type Date, in the order DateDefaultDecoder reads it */
public final class DateDefaultEncoder implements Encoder {

    public void encode(final Object obj, final DataOutputStream out) throws IOException {
        encode((Date) obj, out);
    }

    public static void encode(final Date record, final DataOutputStream out) throws IOException {
        DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(record.getYear(), out);
        // A month outside 1..12 throws IOException after the four year bytes are already on the
        // stream, for example month 13.
        DefaultEncoder.getIntegerInstance(1, 12).encode(record.getMonth(), out);
        DefaultEncoder.getIntegerInstance(1, 31).encode(record.getDay(), out);
    }
}
