package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ConfirmPurchaseResponse;
import com.amazon.rio.j2me.client.services.mShop.Notification;
import com.amazon.rio.j2me.client.services.mShop.PurchaseOrderResponse;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes binaries into the Java object {@link ConfirmPurchaseResponse}.
 *
 */
public final class ConfirmPurchaseResponseDefaultDecoder implements Decoder {
    /**
     * Method called by the framework for regular single object decoding. Consumes
     * the bytes corresponding to a object of type {@link ConfirmPurchaseResponse}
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
        // The framework entry point delegates to the static decode_2. Other decoders call decode_2
        // directly to get a typed result without a cast.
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
    public static ConfirmPurchaseResponse decode_2(DataInputStream input,
        StreamedResponseListener streamListener) throws IOException {
        ConfirmPurchaseResponse myObj = new ConfirmPurchaseResponse();
        new PurchaseOrderResponseDefaultDecoder();
        // purchaseOrderResponse is mandatory and is read before any flag. The nested decode is
        // passed null, so the caller's listener does not reach it.
        myObj.purchaseOrderResponse = PurchaseOrderResponseDefaultDecoder.decode_2(input,
                null);

        // notification is optional. A true flag consumes no further bytes and leaves the field as
        // constructed.
        boolean isFieldNull = input.readBoolean();

        if (!isFieldNull) {
            new NotificationDefaultDecoder();
            myObj.notification = NotificationDefaultDecoder.decode_2(input,
                    null);
        }

        return myObj;
    }
}
