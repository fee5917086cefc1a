/*
 * Encodes a Weblab in the layout WeblabDefaultDecoder reads: the name string, a null flag, then
 * the treatment override only when it is non-null.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Weblab;

import java.io.DataOutputStream;
import java.io.IOException;

public class WeblabDefaultEncoder implements Encoder {

    public void encode(Object obj, DataOutputStream dataOutput) throws IOException {

        Weblab obj1 = (Weblab) obj;
        Encoder encoder = null;
        boolean isNull;

        encoder = DefaultEncoder.getStringInstance();
        encoder.encode(obj1.getName(), dataOutput);

        // The flag is true for a null override, so a null value is written as one true byte with
        // no string after it.
        isNull = (obj1.getTreatmentOverride() == null);
        dataOutput.writeBoolean(isNull);
        if (!isNull) {
            encoder = DefaultEncoder.getStringInstance();
            encoder.encode(obj1.getTreatmentOverride(), dataOutput);
        }
    }
}
