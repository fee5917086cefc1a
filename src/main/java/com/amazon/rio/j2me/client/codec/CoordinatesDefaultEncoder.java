package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Coordinates;

import java.io.DataOutputStream;
import java.io.IOException;

/**
* Encodes objects of type {@link Coordinates}.
* Returns binary J2ME Web Service encoding of {@link Coordinates}.
*
*/
public final class CoordinatesDefaultEncoder implements Encoder {
    /**
    * Encodes objects of type {@link Coordinates}.
    *
    * @inheritDoc 
    */
    public void encode(Object object, DataOutputStream output)
        throws IOException {
        encode((Coordinates) object, output);
    }

    /**
    * Encodes an instance of the given type.
    *
    * @param object object to be encoded.
    * @param output stream to which bytes will be written.
    *
    * @throws IOException when an I/O error occurs.
    */
    public static void encode(Coordinates object, DataOutputStream output)
        throws IOException {
        // This mirrors CoordinatesDefaultDecoder: latitude, longitude, then the flagged elevation.
        // Changing the order or dropping the flag misreads every field after it.
        DefaultEncoder.getStringInstance().encode(object.latitude, output);
        DefaultEncoder.getStringInstance().encode(object.longitude, output);

        // A null elevation costs one byte (1), and a present one costs a 0 byte plus the string.
        boolean isFieldNull = (object.elevation == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getStringInstance().encode(object.elevation, output);
        }
    }
}
