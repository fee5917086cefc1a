/*
 * Reads a LocalStoreInfo from a DataInputStream field by field: store ID and name as strings with
 * no null flag, an optional location description behind a boolean flag, then an address decoded by
 * AddressDefaultDecoder. The read order must match the order in which the fields were written,
 * since the stream holds no field names.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.LocalStoreInfo;

import java.io.IOException;

@SuppressWarnings("unused")
public class LocalStoreInfoDefaultDecoder implements Decoder {
    //constructor
    public LocalStoreInfoDefaultDecoder(){}
    
    //public methods
    public Object decode(java.io.DataInputStream input,
            StreamedResponseListener listener) throws IOException {
        LocalStoreInfo result = new LocalStoreInfo();
        //handle storeId
        {
            Decoder decoder_storeId = com.amazon.rio.j2me.client.codec.DefaultDecoder.getStringInstance();
            Object storeId_value = decoder_storeId.decode(input, null);
            result.setStoreId((String)storeId_value);
        }

        //handle name
        {
            Decoder decoder_name = com.amazon.rio.j2me.client.codec.DefaultDecoder.getStringInstance();
            Object name_value = decoder_name.decode(input, null);
            result.setName((String)name_value);
        }

        //handle locationDescription
        {
            // A true flag means the description was null and no string follows;
            // setLocationDescription is then not called.
            boolean locationDescriptionIsNull = input.readBoolean();
            if (!locationDescriptionIsNull) {
                Decoder decoder_locationDescription = com.amazon.rio.j2me.client.codec.DefaultDecoder.getStringInstance();
                Object locationDescription_value = decoder_locationDescription.decode(input, null);
                result.setLocationDescription((String)locationDescription_value);
            }
        }

        //handle address
        {
            // The address carries no null flag, so its bytes always follow the description.
            Decoder decoder_address = new AddressDefaultDecoder();
            Object address_value = decoder_address.decode(input, null);
            result.setAddress((com.amazon.rio.j2me.client.services.mShop.Address)address_value);
        }

        return result;
    }
}
