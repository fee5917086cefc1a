/*
 * Writes a FeatureExperience as three optional fields: a feature name, a treatment string and a
 * cache stamp integer.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.FeatureExperience;

import java.io.DataOutputStream;
import java.io.IOException;

public final class FeatureExperienceDefaultEncoder implements Encoder {
    public final void encode(final Object obj, final DataOutputStream out) throws IOException {
        FeatureExperience in = (FeatureExperience)obj;
        // Each field is preceded by a boolean that is true when it is null, in which case no value
        // bytes follow; a decoder must read the flags in this same order.
        boolean isNull = in.featureName == null;
        out.writeBoolean(isNull);
        if (isNull == false) {
            DefaultEncoder.getStringInstance().encode(in.featureName, out);
        }

        isNull = in.treatment == null;
        out.writeBoolean(isNull);
        if (isNull == false) {
            DefaultEncoder.getStringInstance().encode(in.treatment, out);
        }

        isNull = in.cacheStamp == null;
        out.writeBoolean(isNull);
        if (isNull == false) {
            DefaultEncoder.getIntegerInstance(-2147483648l, 2147483647l).encode(in.cacheStamp, out);
        }
    }
}
