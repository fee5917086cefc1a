/*
 * Decodes an IdentifyUserWithSis response whose only field, calledSisSuccessfully, is a Boolean
 * read with no presence flag, so the stream always carries exactly that one value.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.IdentifyUserWithSisResponse;

public final class IdentifyUserWithSisResponseDefaultDecoder
    implements Decoder {

    public final Object decode(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        return decode_2(dis, listener);
    }

    public static IdentifyUserWithSisResponse decode_2(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        IdentifyUserWithSisResponse record = new IdentifyUserWithSisResponse();
        // The listener is not used, and the Boolean is stored as decoded.
        final Boolean _r = (Boolean) DefaultDecoder.getBooleanInstance().decode(dis, null);
        record.calledSisSuccessfully = _r;
        return record;
    }
}
