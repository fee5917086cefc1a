package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CreditCardType;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes binaries into the Java object {@link CreditCardType}. This decoder will consume
 * the bytes corresponding to a object of type {@link CreditCardType} and return the Java version.
 *
 */
public final class CreditCardTypeDefaultDecoder implements Decoder {
    /**
     * Decodes a binary representation into a Java object of the {@link CreditCardType} type.
     *
     * @param input stream to get bytes from.
     * @param streamListener lister for asynchronous stream event callbacks.
     *
     * @return decoded object.
     *
     * @throws IOException when an I/O error occurs.
     */
    public Object decode(DataInputStream input,
        StreamedResponseListener streamListener) throws IOException {
        // Both fields are required and unflagged and are read as name, then typeKey. This is the
        // only order that lines up with the encoded bytes.
        CreditCardType myObj = new CreditCardType();
        myObj.name = (String) DefaultDecoder.getStringInstance().decode(input,
                null);
        myObj.typeKey = (String) DefaultDecoder.getStringInstance().decode(input,
                null);

        return myObj;
    }
}
