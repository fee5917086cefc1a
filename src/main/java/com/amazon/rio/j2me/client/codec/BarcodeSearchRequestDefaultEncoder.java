/*
 * Serializes a barcode search request in a fixed field order: barcode, optional barcode type,
 * size, maximum image dimension, optional click stream origin and optional add-on flag. Each
 * optional field is preceded by a boolean that is true when the value is null, and the value
 * follows only when that flag is false.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.BarcodeSearchRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class BarcodeSearchRequestDefaultEncoder implements Encoder {

    public void encode(Object data, DataOutputStream stream) throws IOException {
        BarcodeSearchRequest record = (BarcodeSearchRequest) data;
        boolean isAbsent;
        Encoder fieldEncoder;
        fieldEncoder = DefaultEncoder.getStringInstance();
        fieldEncoder.encode(record.getBarcode(), stream);
        isAbsent = (record.getBarcodeType() == null);
        stream.writeBoolean(isAbsent);
        if (!isAbsent) {
            fieldEncoder = DefaultEncoder.getStringInstance();
            fieldEncoder.encode(record.getBarcodeType(), stream);
        }
        fieldEncoder = DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE);
        // Size and maximum image dimension are primitive ints, so they are boxed and always
        // written, with no flag.
        fieldEncoder.encode(new Integer(record.getSize()), stream);
        fieldEncoder = DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE);
        fieldEncoder.encode(new Integer(record.getMaxImageDimension()), stream);
        isAbsent = (record.getClickStreamOrigin() == null);
        stream.writeBoolean(isAbsent);
        if (!isAbsent) {
            fieldEncoder = DefaultEncoder.getStringInstance();
            fieldEncoder.encode(record.getClickStreamOrigin(), stream);
        }
        isAbsent = (record.getIncludeAddOnItems() == null);
        stream.writeBoolean(isAbsent);
        if (!isAbsent) {
            // The add-on flag is an object value, so null means absent rather than false.
            fieldEncoder = DefaultEncoder.getBooleanInstance();
            fieldEncoder.encode(record.getIncludeAddOnItems(), stream);
        }
    }

}
