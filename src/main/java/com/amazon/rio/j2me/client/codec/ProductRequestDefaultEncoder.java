/*
 * Serializes a product request into a binary stream field by field, in a fixed order that the
 * reading side must mirror exactly. Required fields are written directly. Each optional field is
 * written as a boolean flag that is true when the value is null, followed by the value only when
 * the flag is false. The instance encode casts its argument and delegates to the static overload,
 * so an argument that is not a ProductRequest raises ClassCastException.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ProductRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ProductRequestDefaultEncoder implements Encoder {
    @Override
    public final void encode(Object obj, DataOutputStream out) throws IOException {
        encode((ProductRequest) obj, out);
    }

    /**
     * Reordering, adding or removing any write shifts every later field for the reader, because
     * the stream carries no field tags, only flags and values in sequence.
     */
    public static void encode(ProductRequest obj, DataOutputStream out) throws IOException {
        boolean booleanValue;
        ProductRequest record = obj;
        DefaultEncoder.getStringInstance().encode(record.asin, out);
        // Optional fields are preceded by a flag that is true when the value is absent
        if (record.offerId == null) {
            booleanValue = true;
        } else {
            booleanValue = false;
        }
        out.writeBoolean(booleanValue);
        if (!booleanValue) {
            DefaultEncoder.getStringInstance().encode(record.offerId, out);
        }
        // The three counts are primitive ints, so they have no presence flag and are always
        // written. The bounds passed are the full signed 32-bit range, which covers every int
        // value.
        DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(new Integer(record.maxImageDimension), out);
        DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(new Integer(record.reviewsCount), out);
        DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(new Integer(record.offerListingsCount), out);
        if (record.variationsModelOverride == null) {
            booleanValue = true;
        } else {
            booleanValue = false;
        }
        out.writeBoolean(booleanValue);
        if (!booleanValue) {
            DefaultEncoder.getEnumInstance(2).encode(record.variationsModelOverride, out);
        }
        // variationChild is a primitive boolean, so it has no flag and is boxed to Boolean for the
        // shared boolean encoder.
        DefaultEncoder.getBooleanInstance().encode(record.variationChild ? Boolean.TRUE : Boolean.FALSE, out);
        if (record.noPrefetchChildren == null) {
            booleanValue = true;
        } else {
            booleanValue = false;
        }
        out.writeBoolean(booleanValue);
        if (!booleanValue) {
            DefaultEncoder.getBooleanInstance().encode(record.noPrefetchChildren, out);
        }
        if (record.excludeImage == null) {
            booleanValue = true;
        } else {
            booleanValue = false;
        }
        out.writeBoolean(booleanValue);
        if (!booleanValue) {
            DefaultEncoder.getBooleanInstance().encode(record.excludeImage, out);
        }
        if (record.maxSwatchDimension == null) {
            booleanValue = true;
        } else {
            booleanValue = false;
        }
        out.writeBoolean(booleanValue);
        if (!booleanValue) {
            DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(record.maxSwatchDimension, out);
        }
        // clickStreamOrigin is written with no presence flag. The reader therefore always expects
        // a string at this position.
        DefaultEncoder.getStringInstance().encode(record.clickStreamOrigin, out);
        if (record.simsCount == null) {
            booleanValue = true;
        } else {
            booleanValue = false;
        }
        out.writeBoolean(booleanValue);
        if (!booleanValue) {
            DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(record.simsCount, out);
        }
    }
}
