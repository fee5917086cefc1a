package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Coordinates;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes binaries into the Java object {@link Coordinates}.
 *
 */
public final class CoordinatesDefaultDecoder implements Decoder {
    /**
     * Method called by the framework for regular single object decoding. Consumes
     * the bytes corresponding to a object of type {@link Coordinates}
     * and returns the Java version.
     *
     * @param input stream to get bytes from.
     * @param streamListener lister for asynchronous stream event callbacks.
     *
     * @return decoded object.
     *
     * @throws IOException when an I/O error occurs.
     */
    public Object decode(DataInputStream input,
        StreamedResponseListener streamListener) throws IOException {
        return decode_2(input, streamListener);
    }

    /**
     * Decodes an instance of the given type.
     *
     * @param input stream to get bytes from.
     * @param streamListener lister for asynchronous stream event callbacks.
     *
     * @return decoded object.
     *
     * @throws IOException when an I/O error occurs.
     */
    public static Coordinates decode_2(DataInputStream input,
        StreamedResponseListener streamListener) throws IOException {
        Coordinates myObj = new Coordinates();
        // latitude and longitude are required and held as strings. They must be read in the same
        // order that CoordinatesDefaultEncoder writes them.
        myObj.latitude = (String) DefaultDecoder.getStringInstance().decode(input,
                null);
        myObj.longitude = (String) DefaultDecoder.getStringInstance().decode(input,
                null);

        // elevation is the only optional field. A true flag means no string follows, so the stream
        // is left at whatever comes after these coordinates.
        boolean isFieldNull = input.readBoolean();

        if (!isFieldNull) {
            myObj.elevation = (String) DefaultDecoder.getStringInstance()
                                                     .decode(input, null);
        }

        return myObj;
    }
}
