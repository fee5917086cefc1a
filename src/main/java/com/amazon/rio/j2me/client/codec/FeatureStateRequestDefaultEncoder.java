/*
 * Writes a FeatureStateRequest as a null flag followed, when the list of features to check is set,
 * by that list encoded as an array of strings.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.FeatureStateRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class FeatureStateRequestDefaultEncoder implements Encoder {
    public final void encode(final Object obj, final DataOutputStream out) throws IOException {
        // Casts and forwards to the static overload; any other type fails here with
        // ClassCastException.
        encode((FeatureStateRequest)obj, out);
    }

    public static void encode(final FeatureStateRequest in, final DataOutputStream out) throws IOException {
        boolean isNull = in.checkFeatures == null;
        out.writeBoolean(isNull);
        if (isNull == false) {
            DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance()).encode(in.checkFeatures, out);
        }
    }
}
