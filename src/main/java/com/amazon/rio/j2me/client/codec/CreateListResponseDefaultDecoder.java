package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes binaries into the Java object {@link CreateListResponse}.
 *
 */
public final class CreateListResponseDefaultDecoder implements Decoder {
    /**
     * Method called by the framework for regular single object decoding. Consumes
     * the bytes corresponding to a object of type {@link CreateListResponse}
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
        // Delegates to the typed static decode_2, so callers that nest this response can skip the
        // cast.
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
    public static CreateListResponse decode_2(DataInputStream input,
        StreamedResponseListener streamListener) throws IOException {
        // The response holds one required list with no flag before it. An absent list cannot be
        // expressed, because ListListDefaultDecoder is always invoked.
        CreateListResponse myObj = new CreateListResponse();
        new ListListDefaultDecoder();
        myObj.list = ListListDefaultDecoder.decode_2(input, null);

        return myObj;
    }
}
