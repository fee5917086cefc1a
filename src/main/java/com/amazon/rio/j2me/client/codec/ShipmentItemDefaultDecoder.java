/*
 * Decodes one line item of a shipment: line item id, quantity, title and price, followed by an
 * optional merchant record, asin and image URL. The shipment and shipment-summary decoders use it
 * as the element decoder for their item arrays, so any change to this field order shifts every
 * field they read after the item list.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ShipmentItem;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShipmentItemDefaultDecoder implements Decoder {

    public final Object decode(DataInputStream src, StreamedResponseListener callback) throws IOException {
        ShipmentItem nrez = new ShipmentItem();
        nrez.lineItemId = (String)DefaultDecoder.getStringInstance().decode(src, null);
        nrez.quantity = (Integer)DefaultDecoder
                        .getIntegerInstance
                        (Integer.MIN_VALUE, Integer.MAX_VALUE).decode(src, null);
        nrez.title = (String)DefaultDecoder.getStringInstance().decode(src, null);
        nrez.price = (String)DefaultDecoder.getStringInstance().decode(src, null);

        // Optional fields are preceded by a flag that is true when the value is absent
        boolean merchantInfo_null = src.readBoolean();
        if (! merchantInfo_null) {

            new MerchantInfoDefaultDecoder();
            // Merchant info is a nested record read by its decoder's static method, with no
            // listener.
            nrez.merchantInfo = MerchantInfoDefaultDecoder.decode_2(src, null);
        }

        boolean asin_null = src.readBoolean();
        if (! asin_null) {
            nrez.asin = (String)DefaultDecoder.getStringInstance().decode(src, null);
        }

        boolean imageUrl_null = src.readBoolean();
        if (! imageUrl_null) {
            nrez.imageUrl = (String)DefaultDecoder.getStringInstance().decode(src, null);
        }

        return nrez;
    }


}
