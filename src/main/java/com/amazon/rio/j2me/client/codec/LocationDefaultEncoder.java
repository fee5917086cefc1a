/*
 * Serializes a Location as coordinates, written by CoordinatesDefaultEncoder with no null flag,
 * followed by horizontal and vertical accuracy, each optional and encoded as a string. Readers
 * must consume the fields in this same order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Location;

import java.io.IOException;

@SuppressWarnings("unused")
public class LocationDefaultEncoder implements Encoder {
    //constructor
    public LocationDefaultEncoder(){}
    
    //public methods
    public void encode(java.lang.Object obj,
            java.io.DataOutputStream output) throws IOException {
        Location elt = (Location)obj;

        //handle coords
        {
            Encoder encoder_coords = new CoordinatesDefaultEncoder();
            encoder_coords.encode(elt.getCoords(), output);
        }

        //handle horizontalAccuracy
        {
            // Each accuracy is preceded by a boolean that is true when the value is null; only a
            // false flag is followed by the string bytes, so a null accuracy costs one byte.
            boolean horizontalAccuracyIsNull = (elt.getHorizontalAccuracy() == null);
            output.writeBoolean(horizontalAccuracyIsNull);
            if (!horizontalAccuracyIsNull) {
                Encoder encoder_horizontalAccuracy = com.amazon.rio.j2me.client.codec.DefaultEncoder.getStringInstance();
                encoder_horizontalAccuracy.encode(elt.getHorizontalAccuracy(), output);
            }
        }

        //handle verticalAccuracy
        {
            boolean verticalAccuracyIsNull = (elt.getVerticalAccuracy() == null);
            output.writeBoolean(verticalAccuracyIsNull);
            if (!verticalAccuracyIsNull) {
                Encoder encoder_verticalAccuracy = com.amazon.rio.j2me.client.codec.DefaultEncoder.getStringInstance();
                encoder_verticalAccuracy.encode(elt.getVerticalAccuracy(), output);
            }
        }
    }
}
