/*
 * Rebuilds a Shipment from a DataInputStream by reading fields in a fixed order that must mirror
 * the writer: the item list, optional shipping and delivery statuses, the required status and id,
 * a nested shipping speed, more optional strings, a nested shipping option, and finally ship
 * method and tracking number. Nested records are read through the static decode_2 methods of their
 * own decoders, and every nested call gets a null listener, so nothing is streamed to the caller
 * while decoding. Fields whose flag says absent keep whatever value the Shipment constructor gives
 * them.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Shipment;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class ShipmentDefaultDecoder implements Decoder {

    public final Object decode(DataInputStream src, StreamedResponseListener callback) throws IOException {
        Shipment nrez = new Shipment();

        // The item list comes first with no presence flag; each element is read by a shipment-item
        // decoder.
        nrez.shipmentItem = (List)DefaultDecoder.getArrayInstance
                (new ShipmentItemDefaultDecoder()).decode(src, null);

        // Optional fields are preceded by a flag that is true when the value is absent
        boolean shippingStatus_null = src.readBoolean();
        if (! shippingStatus_null) {
            nrez.shippingStatus = (String)DefaultDecoder.getStringInstance()
              .decode(src, null);
        }

        boolean deliveryStatus_null = src.readBoolean();
        if (! deliveryStatus_null) {
            nrez.deliveryStatus = (String)DefaultDecoder.getStringInstance()
              .decode(src, null);
        }

        nrez.status = (String)DefaultDecoder.getStringInstance().decode(src, null);
        nrez.shipmentId = (String)DefaultDecoder.getStringInstance().decode(src, null);

        new ShippingSpeedDefaultDecoder();
        // Shipping speed is required here, so no flag byte is read before it.
        nrez.shippingSpeed = ShippingSpeedDefaultDecoder.decode_2(src, null);


        boolean deliveryTimePreference_null = src.readBoolean();
        if (! deliveryTimePreference_null) {
            nrez.deliveryTimePreference = (String)DefaultDecoder.getStringInstance()
              .decode(src, null);
        }


        boolean deliveryInstructionRemark_null = src.readBoolean();
        if (! deliveryInstructionRemark_null) {
            nrez.deliveryInstructionRemark = (String)DefaultDecoder.getStringInstance()
              .decode(src, null);
        }

        new ShippingOptionDefaultDecoder();
        // Shipping option is also required and sits between the remark and the ship method;
        // reading it anywhere else would misalign every later field.
        nrez.shippingOption = ShippingOptionDefaultDecoder.decode_2(src, null);


        boolean shipMethod_null = src.readBoolean();
        if (! shipMethod_null) {
            nrez.shipMethod = (String)DefaultDecoder.getStringInstance()
              .decode(src, null);
        }

        boolean trackingNumber_null = src.readBoolean();
        if (! trackingNumber_null) {
            nrez.trackingNumber = (String)DefaultDecoder.getStringInstance()
              .decode(src, null);
        }

        return nrez;
    }


}
