/*
 * Writes a DealRequest as six optional fields in a fixed order. Each field is led by a boolean
 * that is true when the field is null, and only a present field is followed by its value. A reader
 * must take the flags and values in this same order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.DealRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type DealRequest: each field behind its absence flag */
public final class DealRequestDefaultEncoder implements Encoder {

    public void encode(final Object obj, final DataOutputStream out) throws IOException {
        final DealRequest record = (DealRequest) obj;
        // The flag means absent, not present. For example, a null dealId writes a single true byte
        // and nothing else, while a set one writes false, then its length and UTF-8 bytes.
        out.writeBoolean(record.dealId == null);
        if (record.dealId != null) {
            DefaultEncoder.getStringInstance().encode(record.dealId, out);
        }
        out.writeBoolean(record.asin == null);
        if (record.asin != null) {
            DefaultEncoder.getStringInstance().encode(record.asin, out);
        }
        out.writeBoolean(record.showVariations == null);
        if (record.showVariations != null) {
            DefaultEncoder.getBooleanInstance().encode(record.showVariations, out);
        }
        out.writeBoolean(record.maxImageDimension == null);
        if (record.maxImageDimension != null) {
            // The full int range needs four bytes per dimension.
            DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(record.maxImageDimension, out);
        }
        out.writeBoolean(record.maxSwatchDimension == null);
        if (record.maxSwatchDimension != null) {
            DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(record.maxSwatchDimension, out);
        }
        out.writeBoolean(record.noPrefetchChildren == null);
        if (record.noPrefetchChildren != null) {
            DefaultEncoder.getBooleanInstance().encode(record.noPrefetchChildren, out);
        }
    }
}
