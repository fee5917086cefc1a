/*
 * Decodes a Weblab in the layout WeblabDefaultEncoder writes: a required name string, then a
 * boolean null flag. The treatment override string follows only when that flag is false.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Weblab;

import java.io.DataInputStream;
import java.io.IOException;

public class WeblabDefaultDecoder implements Decoder {

    public Object decode(DataInputStream dataInput, StreamedResponseListener listener) throws IOException {

        Weblab obj = new Weblab();
        Decoder decoder = null;
        Object temp = null;
        boolean isNull;

        decoder = DefaultDecoder.getStringInstance();
        temp = decoder.decode(dataInput, null);
        obj.setName((String) temp);

        // When the flag is true, nothing more is read, so the next bytes belong to whatever
        // follows this Weblab.
        isNull = dataInput.readBoolean();
        if (!isNull) {
            temp = DefaultDecoder.getStringInstance().decode(dataInput, null);
            obj.setTreatmentOverride((String) temp);
        }

        return obj;
    }
}
