/*
 * Reads a Feature as four optional fields in order: a feature name, a client treatment path, a
 * send-trigger flag and a cache stamp, each after a boolean that is false when the value follows.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Feature;

import java.io.DataInputStream;
import java.io.IOException;

public final class FeatureDefaultDecoder implements Decoder {
    public final Object decode(final DataInputStream in, final StreamedResponseListener ignored) throws IOException {
        Feature out = new Feature();
        if (in.readBoolean() == false) {
            out.featureName = (String)DefaultDecoder.getStringInstance().decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.clientTreatmentPath = (String)DefaultDecoder.getStringInstance().decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.sendTrigger = (Boolean)DefaultDecoder.getBooleanInstance().decode(in, null);
        }

        // The cache stamp is decoded over the full signed 32-bit range.
        if (in.readBoolean() == false) {
            out.cacheStamp = (Integer)DefaultDecoder.getIntegerInstance(-2147483648l, 2147483647l).decode(in, null);
        }

        return out;
    }
}
