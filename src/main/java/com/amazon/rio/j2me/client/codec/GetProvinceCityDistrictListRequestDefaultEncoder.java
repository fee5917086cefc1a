/*
 * Writes a GetProvinceCityDistrictListRequest as an optional province string followed by an
 * optional city string.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetProvinceCityDistrictListRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class GetProvinceCityDistrictListRequestDefaultEncoder implements Encoder {
    public final void encode(final Object obj, final DataOutputStream out) throws IOException {
        encode((GetProvinceCityDistrictListRequest)obj, out);
    }

    public static void encode(final GetProvinceCityDistrictListRequest in, final DataOutputStream out) throws IOException {
        // Each field is written as a boolean that is true when it is null, and only a non-null
        // value is followed by its string encoding; a decoder must check the flags in the same
        // order.
        boolean isNull = in.province == null;
        out.writeBoolean(isNull);
        if (isNull == false) {
            DefaultEncoder.getStringInstance().encode(in.province, out);
        }

        isNull = in.city == null;
        out.writeBoolean(isNull);
        if (isNull == false) {
            DefaultEncoder.getStringInstance().encode(in.city, out);
        }
    }
}
