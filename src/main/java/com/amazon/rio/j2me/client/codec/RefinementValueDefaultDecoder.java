package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.RefinementValue;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decoder for 'refinementValue' type.
 */
public final class RefinementValueDefaultDecoder implements Decoder {
    /**
     * Deserializes an object from <I>dis</I>.
     * @param dis The <CODE>DataInputStream</CODE> object to read from.
     * @return The deserialized object
     * @throws IOException if an error occurs while reading the stream
     */
    public final Object decode (DataInputStream dis, StreamedResponseListener callback) throws IOException {
        final RefinementValue obj = new RefinementValue();

        // valueId and name are always present. Each of the four following fields is preceded by a
        // null flag, true meaning absent.
        obj.valueId = (String)DefaultDecoder.getStringInstance().decode(dis, null);

        obj.name = (String)DefaultDecoder.getStringInstance().decode(dis, null);

        if (!dis.readBoolean()) {
            // The bounds span the whole int range.
            obj.totalCount = (Integer)DefaultDecoder.getIntegerInstance(-2147483648, 2147483647).decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.selected = (Boolean)DefaultDecoder.getBooleanInstance().decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.labelName = (String)DefaultDecoder.getStringInstance().decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.labelBadge = (String)DefaultDecoder.getStringInstance().decode(dis, null);
        }

        return obj;
    }
}
