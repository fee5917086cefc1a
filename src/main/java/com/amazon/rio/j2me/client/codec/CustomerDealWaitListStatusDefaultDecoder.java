package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CustomerDealWaitListStatus;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes binaries into the Java object {@link CustomerDealWaitListStatus}.
 *
 */
public final class CustomerDealWaitListStatusDefaultDecoder
    implements Decoder {
    /**
     * Method called by the framework for regular single object decoding. Consumes
     * the bytes corresponding to a object of type {@link CustomerDealWaitListStatus}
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
    public static CustomerDealWaitListStatus decode_2(DataInputStream input,
        StreamedResponseListener streamListener) throws IOException {
        CustomerDealWaitListStatus myObj = new CustomerDealWaitListStatus();

        // inCartIndicator and position are both optional. Each flag byte is read even when its
        // value is absent, so at least two bytes are always consumed.
        boolean isFieldNull = input.readBoolean();

        if (!isFieldNull) {
            myObj.inCartIndicator = (String) DefaultDecoder.getStringInstance()
                                                           .decode(input, null);
        }

        isFieldNull = input.readBoolean();

        if (!isFieldNull) {
            // position is an Integer, so absent (null) and 0 stay distinct. Its bounds cover every
            // int value.
            myObj.position = (Integer) DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE,
                    Integer.MAX_VALUE).decode(input, null);
        }

        return myObj;
    }
}
