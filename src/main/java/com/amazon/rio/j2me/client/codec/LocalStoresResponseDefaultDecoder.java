/*
 * Decodes a LocalStoresResponse whose only field is an optional list of store infos, read as an
 * array whose elements are each decoded by LocalStoreInfoDefaultDecoder and stored as a Vector.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.LocalStoresResponse;

import java.io.IOException;

@SuppressWarnings("unused")
public class LocalStoresResponseDefaultDecoder implements Decoder {
    //constructor
    public LocalStoresResponseDefaultDecoder(){}
    
    //public methods
    public Object decode(java.io.DataInputStream input,
            StreamedResponseListener listener) throws IOException {
        LocalStoresResponse result = new LocalStoresResponse();
        //handle storeInfos
        {
            // If the flag is true the list is absent and setStoreInfos is not called.
            boolean storeInfosIsNull = input.readBoolean();
            if (!storeInfosIsNull) {
                Decoder decoder_storeInfos = com.amazon.rio.j2me.client.codec.DefaultDecoder.getArrayInstance(new LocalStoreInfoDefaultDecoder());
                Object storeInfos_value = decoder_storeInfos.decode(input, null);
                result.setStoreInfos((java.util.Vector)storeInfos_value);
            }
        }

        return result;
    }
}
