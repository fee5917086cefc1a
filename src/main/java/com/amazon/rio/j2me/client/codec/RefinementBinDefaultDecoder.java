/*
 * Decodes one refinement bin. The binId, the name and the values array are read unconditionally
 * with no null flag, and then six optional fields each follow a flag that is false when a value is
 * present.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.RefinementBin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Decoder for 'refinementBin' type.
 */
public final class RefinementBinDefaultDecoder implements Decoder {
    /**
     * Deserializes an object from <I>dis</I>.
     * @param dis The <CODE>DataInputStream</CODE> object to read from.
     * @return The deserialized object
     * @throws IOException if an error occurs while reading the stream
     */
    public final Object decode (DataInputStream dis, StreamedResponseListener callback) throws IOException {
        final RefinementBin obj = new RefinementBin();

        obj.binId = (String)DefaultDecoder.getStringInstance().decode(dis, null);

        obj.name = (String)DefaultDecoder.getStringInstance().decode(dis, null);

        // Each value goes through RefinementValueDefaultDecoder, the same decoder that is later
        // used for ancestors.
        obj.values = (Vector)DefaultDecoder.getArrayInstance(new RefinementValueDefaultDecoder()).decode(dis, null);

        if (!dis.readBoolean()) {
            obj.anyName = (String)DefaultDecoder.getStringInstance().decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.hasMore = (Boolean)DefaultDecoder.getBooleanInstance().decode(dis, null);
        }

        if (!dis.readBoolean()) {
            // Each enum decoder is built with its own argument (3, 4 and 2 for the three enum
            // fields), so keep each argument with its field when editing.
            obj.layout = (Integer)DefaultDecoder.getEnumInstance(3).decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.selectMode = (Integer)DefaultDecoder.getEnumInstance(4).decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.ancestors = (Vector)DefaultDecoder.getArrayInstance(new RefinementValueDefaultDecoder()).decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.binType = (Integer)DefaultDecoder.getEnumInstance(2).decode(dis, null);
        }

        // Fields whose flag was true are left as the RefinementBin constructor set them.
        return obj;
    }
}
