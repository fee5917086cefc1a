package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TrackPackageRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes orderId, shipMethod and trackingNum as three strings with no null flags. The reader must
 * therefore take all three unconditionally, in this order.
 */
public final class TrackPackageRequestDefaultEncoder implements Encoder {
    
    /**
     * Default constructor
     */
    public TrackPackageRequestDefaultEncoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Encoder#encode(java.lang.Object, java.io.DataOutputStream)
     */
    public void encode(Object obj, DataOutputStream dos)
            throws IOException {
        // Throws ClassCastException if obj is not a TrackPackageRequest.
        encode((TrackPackageRequest) obj, dos);
    }
    
    /**
     * Serializes a TrackPackageRequest to the provided
     * output stream.
     *
     * @param o the object to be encoded
     * @param dos DataOutputStream that receives
     * the binary output of this method.
     * @throws IOException If any IO error occurs.
     */
    public static void encode(TrackPackageRequest o, DataOutputStream dos)
            throws IOException {
        /**
         * TrackPackageRequest normal class serialization.
         */
        TrackPackageRequest obj = (TrackPackageRequest) o;
        /**
         * Serializing field orderId.
         */
        DefaultEncoder.getStringInstance().encode(obj.orderId, dos);
        /**
         * Serializing field shipMethod.
         */
        DefaultEncoder.getStringInstance().encode(obj.shipMethod, dos);
        /**
         * Serializing field trackingNum.
         */
        DefaultEncoder.getStringInstance().encode(obj.trackingNum, dos);
    }
}
