package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ShipmentInfo;
import com.amazon.rio.j2me.client.services.mShop.TrackingSummary;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * shipmentInfo is required and read first without a flag. packageStatus is an optional list whose
 * elements use PackageStatusDefaultDecoder.
 */
public final class TrackingSummaryDefaultDecoder implements Decoder<TrackingSummary> {
    
    /**
     * Default constructor
     */
    public TrackingSummaryDefaultDecoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Decoder#decode(java.io.DataInputStream, com.amazon.rio.j2me.client.codec.StreamedResponseListener)
     */
    public TrackingSummary decode(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        return decode_2(dis, listener);
    }
    
    /**
     * Deserializes a TrackingSummary from the provided
     * input stream.
     *
     * @param dis DataInputStream that is providing
     * the binary input to this object.
     * @param listener unused
     * @return the decoded object
     * @throws IOException If any IO error occurs.
     */
    public static TrackingSummary decode_2(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        /**
         * TrackingSummary normal class deserialization.
         */
        TrackingSummary obj = new TrackingSummary();
        Object item;
        /**
         * Deserializing field shipmentInfo.
         */
        new ShipmentInfoDefaultDecoder();
        // Shipment info is read inline, so all of its bytes must be consumed before the
        // packageStatus flag is read.
        item = ShipmentInfoDefaultDecoder.decode_2(dis , null);
        obj.shipmentInfo = (ShipmentInfo) item;
        /**
         * Check for null packageStatus field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getArrayInstance(new PackageStatusDefaultDecoder()).decode(dis , null);
            // When the flag was true the list stays null rather than empty, so callers must tell
            // null apart from an empty list.
            obj.packageStatus = (List) item;
        }
        return obj;
    }
}
