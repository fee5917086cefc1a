package com.amazon.rio.j2me.client.codec;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads one value of a Rio type from a stream.
 */
public interface Decoder<T> {

    /**
     * Reads one value. A decoder of a streamed response reports each field to the listener as it is
     * read; every other decoder is given null and ignores it.
     */
    T decode(DataInputStream in, StreamedResponseListener listener) throws IOException;
}
