/*
 * Reads an ImageResponse as two optional fields, image bytes then client id. Each is introduced by
 * a boolean that is true when the value is absent. A field is read and set only when its flag is
 * false.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ImageResponse;

import java.io.DataInputStream;
import java.io.IOException;

public class ImageResponseDefaultDecoder implements Decoder {
    public Object decode(DataInputStream input, StreamedResponseListener listener) throws IOException {
        final ImageResponse object = new com.amazon.rio.j2me.client.services.mShop.ImageResponse();
        boolean isNull;
       
        // When the flag is true, no image bytes follow and setImage is never called, so the image
        // keeps whatever value the new object starts with.
        isNull = input.readBoolean();
        if (!isNull) {
                         Decoder decoder = DefaultDecoder.getOctetArrayInstance();
             Object item = decoder.decode(input, null);
                        
             object.setImage((byte[])item);
        }
        
        // The client id flag is read only after any image bytes are consumed, so both fields must
        // stay in this order.
        isNull = input.readBoolean();
        if (!isNull) {
                         Decoder decoder = DefaultDecoder.getStringInstance();
             Object item = decoder.decode(input, null);
                        
             object.setClientId((java.lang.String)item);
        }
        
        return object;
    }
}
