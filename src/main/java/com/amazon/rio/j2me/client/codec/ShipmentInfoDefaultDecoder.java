/*
 * Rebuilds a ShipmentInfo record from the stream: order id, shipment date, optional arrival date,
 * then destination, ship method, tracking number and status. The instance decode forwards to the
 * static decode_2, which returns the typed record without a cast.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ShipmentInfo;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShipmentInfoDefaultDecoder implements Decoder {

    public final Object decode(DataInputStream src, StreamedResponseListener callback) throws IOException {
        return decode_2(src, callback);
    }


    public static ShipmentInfo decode_2(DataInputStream src, StreamedResponseListener callback) throws IOException {
        ShipmentInfo nrez = new ShipmentInfo();
        nrez.orderId = (String)DefaultDecoder.getStringInstance().decode(src, null);
        // Dates are read as ints; the cast to Integer relies on the integer decoder returning an
        // Integer.
        nrez.shipmentDate = (Integer)DefaultDecoder
                            .getIntegerInstance
                            (Integer.MIN_VALUE, Integer.MAX_VALUE).decode(src, null);

        // Optional field: flag is true when the value is absent
        boolean arrivalDate_null = src.readBoolean();
        if (! arrivalDate_null) {
            nrez.arrivalDate = (Integer)DefaultDecoder
                                 .getIntegerInstance
                                 (Integer.MIN_VALUE, Integer.MAX_VALUE).decode(src, null);
        }

        nrez.destination = (String)DefaultDecoder.getStringInstance().decode(src, null);
        nrez.shipMethod = (String)DefaultDecoder.getStringInstance().decode(src, null);
        // Ship method, tracking number and status have no presence flag here, unlike the shipment
        // decoders, where the first two are optional.
        nrez.trackingNumber = (String)DefaultDecoder.getStringInstance().decode(src, null);

        nrez.status = (String)DefaultDecoder.getStringInstance().decode(src, null);

        return nrez;
    }


}
