/*
 * Decodes a shipping-speed record: display text and key, then five optional fields: selected,
 * earliest and latest dates as ints, a list of key-value delivery time preferences, and a Boolean
 * saying whether delivery instruction remarks are supported. ShipmentDefaultDecoder reads its
 * nested speed through decode_2, which the instance decode also forwards to. Each optional field
 * is gated by its own flag; for example, a speed with only a latest date present is read as text,
 * key, true, true, false plus an int, true, true.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class ShippingSpeedDefaultDecoder implements Decoder {

    public final Object decode(DataInputStream src, StreamedResponseListener callback) throws IOException {
        return decode_2(src, callback);
    }


    public static ShippingSpeed decode_2(DataInputStream src, StreamedResponseListener callback) throws IOException {
        ShippingSpeed nrez = new ShippingSpeed();
        nrez.shipSpeedText = (String)DefaultDecoder.getStringInstance().decode(src, null);
        nrez.shipSpeedKey = (String)DefaultDecoder.getStringInstance().decode(src, null);

        // Optional fields are preceded by a flag that is true when the value is absent
        boolean selected_null = src.readBoolean();
        if (! selected_null) {
            nrez.selected = (Integer)DefaultDecoder
                            .getIntegerInstance
                            (Integer.MIN_VALUE, Integer.MAX_VALUE)
                            .decode(src, null);
        }

        boolean earliestDate_null = src.readBoolean();
        if (! earliestDate_null) {
            nrez.earliestDate = (Integer)DefaultDecoder
                                .getIntegerInstance
                                (Integer.MIN_VALUE, Integer.MAX_VALUE)
                                .decode(src, null);
        }

        boolean latestDate_null = src.readBoolean();
        if (! latestDate_null) {
            nrez.latestDate = (Integer)DefaultDecoder
                              .getIntegerInstance
                              (Integer.MIN_VALUE, Integer.MAX_VALUE)
                              .decode(src, null);
        }


        boolean deliveryTimePreference_null = src.readBoolean();
        if (! deliveryTimePreference_null) {
            // Here delivery time preference is a list of key-value pairs, whereas the shipment
            // decoders read a field of the same name as a single string.
            nrez.deliveryTimePreference = (List)DefaultDecoder
                                          .getArrayInstance
                                          (new KeyValuePairDefaultDecoder())
                                          .decode(src, null);
        }

        boolean deliveryInstructionRemarkSupported_null = src.readBoolean();
        if (! deliveryInstructionRemarkSupported_null) {
            // This value is decoded as a Boolean object, separate from the presence flag read just
            // before it.
            nrez.deliveryInstructionRemarkSupported = (Boolean)DefaultDecoder
                                                      .getBooleanInstance()
                                                      .decode(src, null);
        }

        return nrez;
    }


}
