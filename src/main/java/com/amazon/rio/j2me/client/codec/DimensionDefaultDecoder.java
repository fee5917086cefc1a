/*
 * Reads a Dimension in fixed order: a label, a list of value strings, a list of octet-array
 * swatches, an optional preselect flag and a list of swatch URL strings. The listener argument is
 * not used.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Dimension;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class DimensionDefaultDecoder implements Decoder {
    public final Object decode(final DataInputStream in, final StreamedResponseListener ignored) throws IOException {
        Dimension out = new Dimension();
        out.displayLabel = (String)DefaultDecoder.getStringInstance().decode(in, null);
        out.values = (List)DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in, null);
        out.swatches = (List)DefaultDecoder.getArrayInstance(DefaultDecoder.getOctetArrayInstance()).decode(in, null);
        // A false flag means the value follows; otherwise preselect stays unset.
        if (in.readBoolean() == false) {
            out.preselect = (Boolean)DefaultDecoder.getBooleanInstance().decode(in, null);
        }

        out.swatchUrls = (List)DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in, null);
        return out;
    }
}
