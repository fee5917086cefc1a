package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ChangeStoreRecipientNameRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/**
* Encodes objects of type {@link ChangeStoreRecipientNameRequest}.
* Returns binary J2ME Web Service encoding of {@link ChangeStoreRecipientNameRequest}.
*
*/
public final class ChangeStoreRecipientNameRequestDefaultEncoder
    implements Encoder {
    /**
    * Encodes objects of type {@link ChangeStoreRecipientNameRequest}.
    *
    * @inheritDoc 
    */
    public void encode(Object object, DataOutputStream output)
        throws IOException {
        encode((ChangeStoreRecipientNameRequest) object, output);
    }

    /**
    * Encodes an instance of the given type.
    *
    * @param object object to be encoded.
    * @param output stream to which bytes will be written.
    *
    * @throws IOException when an I/O error occurs.
    */
    public static void encode(ChangeStoreRecipientNameRequest object,
        DataOutputStream output) throws IOException {
        // cartId is optional. One flag byte goes first (writeBoolean emits 1 for null, 0
        // otherwise), and the string follows only a 0. name is required and gets no flag.
        boolean isFieldNull = (object.cartId == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getStringInstance().encode(object.cartId, output);
        }

        DefaultEncoder.getStringInstance().encode(object.name, output);
    }
}
