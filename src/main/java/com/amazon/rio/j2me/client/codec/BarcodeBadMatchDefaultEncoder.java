/*
 * Writes a barcode bad-match report onto a data stream: the barcode string, then the barcode type
 * behind a boolean that is true when the type is null, then the ASIN list as a string array.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.BarcodeBadMatch;

import java.io.DataOutputStream;
import java.io.IOException;

public class BarcodeBadMatchDefaultEncoder implements Encoder {

    public void encode(Object data, DataOutputStream stream) throws IOException {
        BarcodeBadMatch record = (BarcodeBadMatch) data;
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
        // The ASIN list has no presence flag, so it is always written.
        fieldEncoder = DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance());
        fieldEncoder.encode(record.getAsins(), stream);
    }

}
