/*
 * Reads a Date as three range-checked integers, in the order DateDefaultEncoder writes them. The
 * year takes four bytes, then month and day take one byte each, all stored as offsets from their
 * lower bounds. The listener is ignored.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Date;

import java.io.DataInputStream;
import java.io.IOException;

/* Decoder for object type Date: year, month (1-12), day (1-31) */
public final class DateDefaultDecoder implements Decoder {

    public Object decode(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        return decode_2(in, listener);
    }

    public static Date decode_2(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        final Date result = new Date();
        result.setYear(DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(in, null));
        // Byte 0 gives month 1, and any byte above 11 throws IOException.
        result.setMonth(DefaultDecoder.getIntegerInstance(1, 12).decode(in, null));
        result.setDay(DefaultDecoder.getIntegerInstance(1, 31).decode(in, null));
        return result;
    }
}
