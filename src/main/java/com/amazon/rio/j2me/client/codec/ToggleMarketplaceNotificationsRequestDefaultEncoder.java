package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ToggleMarketplaceNotificationsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes enableNotifications, notificationTarget and recognizedRequiredOnly in that fixed order,
 * each preceded by a null flag.
 */
public final class ToggleMarketplaceNotificationsRequestDefaultEncoder implements Encoder {
    
    /**
     * Default constructor
     */
    public ToggleMarketplaceNotificationsRequestDefaultEncoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Encoder#encode(java.lang.Object, java.io.DataOutputStream)
     */
    public void encode(Object obj, DataOutputStream dos)
            throws IOException {
        // Throws ClassCastException if obj is another type.
        encode((ToggleMarketplaceNotificationsRequest) obj, dos);
    }
    
    /**
     * Serializes a ToggleMarketplaceNotificationsRequest to the provided
     * output stream.
     *
     * @param o the object to be encoded
     * @param dos DataOutputStream that receives
     * the binary output of this method.
     * @throws IOException If any IO error occurs.
     */
    public static void encode(ToggleMarketplaceNotificationsRequest o, DataOutputStream dos)
            throws IOException {
        /**
         * ToggleMarketplaceNotificationsRequest normal class serialization.
         */
        ToggleMarketplaceNotificationsRequest obj = (ToggleMarketplaceNotificationsRequest) o;
        /**
         * Checking null field for enableNotifications field.
         */
        if (obj.enableNotifications == null) {
            // A true flag on its own stands for a null field; the reader must not expect value
            // bytes after it.
            dos.writeBoolean(true);
        } else {
            dos.writeBoolean(false);
            DefaultEncoder.getBooleanInstance().encode(obj.enableNotifications, dos);
        }
        /**
         * Checking null field for notificationTarget field.
         */
        if (obj.notificationTarget == null) {
            dos.writeBoolean(true);
        } else {
            dos.writeBoolean(false);
            new NotificationTargetDefaultEncoder();
            // The target is written inline right after its false flag in
            // NotificationTargetDefaultEncoder's layout. The reader must consume all of it before
            // the recognizedRequiredOnly flag.
            NotificationTargetDefaultEncoder.encode(obj.notificationTarget, dos);
        }
        /**
         * Checking null field for recognizedRequiredOnly field.
         */
        if (obj.recognizedRequiredOnly == null) {
            dos.writeBoolean(true);
        } else {
            dos.writeBoolean(false);
            DefaultEncoder.getBooleanInstance().encode(obj.recognizedRequiredOnly, dos);
        }
    }
}
