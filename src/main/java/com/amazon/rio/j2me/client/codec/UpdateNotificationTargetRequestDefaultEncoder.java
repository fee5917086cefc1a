package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.UpdateNotificationTargetRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes oldNotificationTarget then newNotificationTarget with no null flags. Both use the same
 * layout, so only their position tells the reader which is old and which is new.
 */
public final class UpdateNotificationTargetRequestDefaultEncoder implements Encoder {
    
    /**
     * Default constructor
     */
    public UpdateNotificationTargetRequestDefaultEncoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Encoder#encode(java.lang.Object, java.io.DataOutputStream)
     */
    public void encode(Object obj, DataOutputStream dos)
            throws IOException {
        // Throws ClassCastException if obj is not an UpdateNotificationTargetRequest.
        encode((UpdateNotificationTargetRequest) obj, dos);
    }
    
    /**
     * Serializes a UpdateNotificationTargetRequest to the provided
     * output stream.
     *
     * @param o the object to be encoded
     * @param dos DataOutputStream that receives
     * the binary output of this method.
     * @throws IOException If any IO error occurs.
     */
    public static void encode(UpdateNotificationTargetRequest o, DataOutputStream dos)
            throws IOException {
        /**
         * UpdateNotificationTargetRequest normal class serialization.
         */
        UpdateNotificationTargetRequest obj = (UpdateNotificationTargetRequest) o;
        /**
         * Serializing field oldNotificationTarget.
         */
        new NotificationTargetDefaultEncoder();
        NotificationTargetDefaultEncoder.encode(obj.oldNotificationTarget, dos);
        /**
         * Serializing field newNotificationTarget.
         */
        new NotificationTargetDefaultEncoder();
        NotificationTargetDefaultEncoder.encode(obj.newNotificationTarget, dos);
    }
}
