package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ClearListResponse;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Both fields are optional. Each is preceded by a boolean that is true when the value was left
 * out, and then nothing more is read for it.
 */
public class ClearListResponseDefaultDecoder implements Decoder<ClearListResponse> {

    // Creates an instance of ClearListResponseDefaultDecoder
    public ClearListResponseDefaultDecoder() {
    }

    
    /**
     * Decodes an instance of ClearListResponse
     *
     * @param dis DataInputStream used to decode the ClearListResponse
     * @return ClearListResponse
     * @throws IOException if an error occured in decoding the stream
     */
    @Override
    public ClearListResponse decode(final DataInputStream dis, StreamedResponseListener listener) throws IOException {
        ClearListResponse record = new ClearListResponse();

        ListList affectedRegistry;
        boolean affectedRegistry_isNull = dis.readBoolean();
        if (!affectedRegistry_isNull) {
            affectedRegistry = new ListListDefaultDecoder().decode(dis, null);
            record.setAffectedRegistry(affectedRegistry);
        }
        
        Integer errorCode;
        boolean errorCode_isNull = dis.readBoolean();
        if (!errorCode_isNull) {
            // errorCode is read as an Integer through the enum decoder built with the argument 2,
            // not through the integer decoder used for plain counts.
            errorCode = (Integer) DefaultDecoder.getEnumInstance(2).decode(dis, null);
            record.setErrorCode(errorCode);
        }
        
        return record;
    }
}
