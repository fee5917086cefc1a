/*
 * Rebuilds a ShipmentSummary with the same layout as a Shipment minus the nested shipping speed
 * and shipping option records. Order: item list, optional shipping and delivery statuses, required
 * status and shipment id, then optional delivery time preference, delivery instruction remark,
 * ship method and tracking number. Each optional string costs one flag byte plus the string when
 * present; for example, a summary with all six optional strings absent carries exactly six true
 * bytes around its three required parts.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ShipmentSummary;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class ShipmentSummaryDefaultDecoder implements Decoder {

    public final Object decode(DataInputStream src, StreamedResponseListener callback) throws IOException {
        ShipmentSummary nrez = new ShipmentSummary();

        nrez.shipmentItem = (List)DefaultDecoder.getArrayInstance
                                (new ShipmentItemDefaultDecoder())
                                .decode(src, null);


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

        // Status and shipment id carry no flags, so they are read unconditionally between the two
        // flagged groups.
        nrez.status = (String)DefaultDecoder.getStringInstance().decode(src, null);
        nrez.shipmentId = (String)DefaultDecoder.getStringInstance().decode(src, null);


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
