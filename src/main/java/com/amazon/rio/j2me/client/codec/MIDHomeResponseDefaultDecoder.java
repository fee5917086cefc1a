/*
 * Reads a MIDHomeResponse from the stream in a fixed order: an optional store-info array, then an
 * optional rich notification, then a mandatory state value. Each optional field is preceded by a
 * boolean that is true when the field is absent, and an absent field stays unset.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.MIDHomeResponse;
import com.amazon.rio.j2me.client.services.mShop.RichNotification;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class MIDHomeResponseDefaultDecoder
    implements Decoder {
    public Object decode(DataInputStream ois, StreamedResponseListener streamedResponseListener) throws IOException {
        final MIDHomeResponse myResponse = new MIDHomeResponse();
        boolean isNull;
        isNull = ois.readBoolean();
        if (!isNull) {
            // Each element of the array is decoded by LocalStoreInfoDefaultDecoder, and the array
            // is set as a Vector.
            myResponse.setStoreInfos((Vector)DefaultDecoder.getArrayInstance((new LocalStoreInfoDefaultDecoder())).decode(ois, null));
        } // end if
        isNull = ois.readBoolean();
        if (!isNull) {
            myResponse.setMessage((RichNotification)(new RichNotificationDefaultDecoder()).decode(ois, null));
        } // end if
        // The state has no null marker, so it is always read, using the enum decoder built with 4.
        final Object tmpId = DefaultDecoder.getEnumInstance(4).decode(ois, null);
        myResponse.setMidState((Integer) tmpId);
    return myResponse;
    }
}
