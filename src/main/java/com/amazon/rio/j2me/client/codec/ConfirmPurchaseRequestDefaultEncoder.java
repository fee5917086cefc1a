package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ConfirmPurchaseRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/**
* Encodes objects of type {@link ConfirmPurchaseRequest}.
* Returns binary J2ME Web Service encoding of {@link ConfirmPurchaseRequest}.
*
*/
public final class ConfirmPurchaseRequestDefaultEncoder implements Encoder {
    /**
    * Encodes objects of type {@link ConfirmPurchaseRequest}.
    *
    * @inheritDoc 
    */
    public void encode(Object object, DataOutputStream output)
        throws IOException {
        encode((ConfirmPurchaseRequest) object, output);
    }

    /**
    * Encodes an instance of the given type.
    *
    * @param object object to be encoded.
    * @param output stream to which bytes will be written.
    *
    * @throws IOException when an I/O error occurs.
    */
    public static void encode(ConfirmPurchaseRequest object,
        DataOutputStream output) throws IOException {
        // cartId is required and comes first without a flag. The three fields after it are
        // optional, and each is preceded by a flag byte, 1 meaning null.
        DefaultEncoder.getStringInstance().encode(object.cartId, output);

        boolean isFieldNull = (object.invoiceInfoRequest == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            new InvoiceInfoRequestDefaultEncoder();
            InvoiceInfoRequestDefaultEncoder.encode(object.invoiceInfoRequest,
                output);
        }

        isFieldNull = (object.deliveryOptions == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            // Each deliveryOptions element is written by
            // OrderDeliveryOptionsRequestDefaultEncoder. An empty array still writes a 0 flag
            // followed by the array.
            DefaultEncoder.getArrayInstance(new OrderDeliveryOptionsRequestDefaultEncoder())
                          .encode(object.deliveryOptions, output);
        }

        isFieldNull = (object.oneClickDeviceName == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            // oneClickDeviceName is the last field, so an absent name ends the message with a
            // single 1 byte.
            DefaultEncoder.getStringInstance()
                          .encode(object.oneClickDeviceName, output);
        }
    }
}
