package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ToggleMarketplaceNotificationsResponse;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads two optional fields, marketplaceSupportsNotifications then marketplaceId. Their order is
 * positional and must match the writer's.
 */
public final class ToggleMarketplaceNotificationsResponseDefaultDecoder implements Decoder {
    
    /**
     * Default constructor
     */
    public ToggleMarketplaceNotificationsResponseDefaultDecoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Decoder#decode(java.io.DataInputStream, com.amazon.rio.j2me.client.codec.StreamedResponseListener)
     */
    public Object decode(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        // The static decode_2 does the work; this method only adapts it to the Decoder interface.
        return decode_2(dis, listener);
    }
    
    /**
     * Deserializes a ToggleMarketplaceNotificationsResponse from the provided
     * input stream.
     *
     * @param dis DataInputStream that is providing
     * the binary input to this object.
     * @param listener unused
     * @return the decoded object
     * @throws IOException If any IO error occurs.
     */
    public static ToggleMarketplaceNotificationsResponse decode_2(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        /**
         * ToggleMarketplaceNotificationsResponse normal class deserialization.
         */
        ToggleMarketplaceNotificationsResponse obj = new ToggleMarketplaceNotificationsResponse();
        // For each field a false flag means a value follows. A true flag leaves the field null and
        // reads nothing more for it.
        Object item;
        /**
         * Check for null marketplaceSupportsNotifications field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getBooleanInstance().decode(dis , null);
            obj.marketplaceSupportsNotifications = (java.lang.Boolean) item;
        }
        /**
         * Check for null marketplaceId field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getStringInstance().decode(dis , null);
            obj.marketplaceId = (java.lang.String) item;
        }
        return obj;
    }
}
