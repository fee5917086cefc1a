/*
 * Decodes a WeblabInfo by first reading a nested Weblab through WeblabDefaultDecoder, then an
 * optional list of treatment strings guarded by a boolean null flag. No flag comes before the
 * nested Weblab, so it must always be present.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Weblab;
import com.amazon.rio.j2me.client.services.mShop.WeblabInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class WeblabInfoDefaultDecoder implements Decoder {

    public Object decode(DataInputStream dataInput, StreamedResponseListener listener) throws IOException {

        WeblabInfo obj = new WeblabInfo();
        Decoder decoder = null;
        Object temp = null;
        boolean isNull;

        decoder = new WeblabDefaultDecoder();
        temp = decoder.decode(dataInput, null);
        obj.setWeblab((Weblab) temp);

        isNull = dataInput.readBoolean();
        if (!isNull) {
            // The array decoder wraps the string decoder, so each element is read as a string, and
            // the result is stored as a Vector.
            temp = DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(dataInput, null);
            obj.setTreatments((Vector) temp);
        }

        return obj;
    }
}
