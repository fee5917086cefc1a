package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CustomerDealPurchaseStatus;
import com.amazon.rio.j2me.client.services.mShop.CustomerDealWaitListStatus;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes binaries into the Java object {@link CustomerDealPurchaseStatus}.
 *
 */
public final class CustomerDealPurchaseStatusDefaultDecoder
    implements Decoder {
    /**
     * Method called by the framework for regular single object decoding. Consumes
     * the bytes corresponding to a object of type {@link CustomerDealPurchaseStatus}
     * and returns the Java version.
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
        return decode_2(input, streamListener);
    }

    /**
     * Decodes an instance of the given type.
     *
     * @param input stream to get bytes from.
     * @param streamListener lister for asynchronous stream event callbacks.
     *
     * @return decoded object.
     *
     * @throws IOException when an I/O error occurs.
     */
    public static CustomerDealPurchaseStatus decode_2(DataInputStream input,
        StreamedResponseListener streamListener) throws IOException {
        // All three fields are optional. Each is read as a flag, then as a value only when the
        // flag is false, so an all-absent status consumes exactly three bytes.
        CustomerDealPurchaseStatus myObj = new CustomerDealPurchaseStatus();

        boolean isFieldNull = input.readBoolean();

        if (!isFieldNull) {
            myObj.state = (String) DefaultDecoder.getStringInstance().decode(input,
                    null);
        }

        isFieldNull = input.readBoolean();

        if (!isFieldNull) {
            // msToExpiry stays an Integer decoded over the full int range, so an absent value
            // remains distinct from zero.
            myObj.msToExpiry = (Integer) DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE,
                    Integer.MAX_VALUE).decode(input, null);
        }

        isFieldNull = input.readBoolean();

        if (!isFieldNull) {
            new CustomerDealWaitListStatusDefaultDecoder();
            // waitListStatus is decoded inline by the nested static decoder, which is passed null,
            // and its bytes are consumed before this method returns.
            myObj.waitListStatus = CustomerDealWaitListStatusDefaultDecoder.decode_2(input,
                    null);
        }

        return myObj;
    }
}
