/*
 * Serializes a LocalStoresRequest as a location, written by LocationDefaultEncoder with no null
 * flag, followed by an optional store count.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.LocalStoresRequest;

import java.io.IOException;

@SuppressWarnings("unused")
public class LocalStoresRequestDefaultEncoder implements Encoder {
    //constructor
    public LocalStoresRequestDefaultEncoder(){}
    
    //public methods
    public void encode(java.lang.Object obj,
            java.io.DataOutputStream output) throws IOException {
        LocalStoresRequest elt = (LocalStoresRequest)obj;

        //handle location
        {
            Encoder encoder_location = new LocationDefaultEncoder();
            encoder_location.encode(elt.getLocation(), output);
        }

        //handle storesCount
        {
            // When storesCount is null only the true flag is written; otherwise a false flag
            // precedes the integer, which is encoded with the full int range as its bounds.
            boolean storesCountIsNull = (elt.getStoresCount() == null);
            output.writeBoolean(storesCountIsNull);
            if (!storesCountIsNull) {
                Encoder encoder_storesCount = com.amazon.rio.j2me.client.codec.DefaultEncoder.getIntegerInstance((long) Integer.MIN_VALUE, (long) Integer.MAX_VALUE);
                encoder_storesCount.encode(elt.getStoresCount(), output);
            }
        }
    }
}
