/*
 * Reads a FeatureStateResponse: an optional array of Feature records followed by an optional
 * session id string, each behind a boolean that is false when the value is present.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.FeatureStateResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class FeatureStateResponseDefaultDecoder implements Decoder {
    public final Object decode(final DataInputStream in, final StreamedResponseListener ignored) throws IOException {
        return decode_2(in, ignored);
    }
    
    /**
     * Static entry point so other decoders can read this record directly; an absent field stays as
     * the constructor left it.
     */
    public static FeatureStateResponse decode_2(final DataInputStream in, final StreamedResponseListener ignored) throws IOException {
        FeatureStateResponse out = new FeatureStateResponse();
        if (in.readBoolean() == false) {
            out.featureStates = (List)DefaultDecoder.getArrayInstance(new FeatureDefaultDecoder()).decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.sessionId = (String)DefaultDecoder.getStringInstance().decode(in, null);
        }

        return out;
    }
}
