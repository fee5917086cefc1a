/*
 * Reads a MobileInStoreDealResponse from the stream: an optional array of store infos followed by
 * an optional deal. Each is preceded by a boolean that, when true, means the field is absent and
 * stays unset on the returned object.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.MobileInStoreDeal;
import com.amazon.rio.j2me.client.services.mShop.MobileInStoreDealResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class MobileInStoreDealResponseDefaultDecoder
    implements Decoder {
    public Object decode(DataInputStream ois, StreamedResponseListener streamedResponseListener) throws IOException {
        final MobileInStoreDealResponse myResponse = new MobileInStoreDealResponse();
        boolean isNull;
        isNull = ois.readBoolean();
        if (!isNull) {
            myResponse.setStoreInfos((Vector)DefaultDecoder.getArrayInstance((new LocalStoreInfoDefaultDecoder())).decode(ois, null));
        } // end if
        isNull = ois.readBoolean();
        if (!isNull) {
            // Nested decoders get null in place of the listener.
            myResponse.setMid((MobileInStoreDeal)(new MobileInStoreDealDefaultDecoder()).decode(ois, null));
        } // end if
    return myResponse;
    }
}
