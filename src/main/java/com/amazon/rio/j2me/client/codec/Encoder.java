package com.amazon.rio.j2me.client.codec;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes one value of a Rio type to a stream, in the form its {@link Decoder} reads.
 */
public interface Encoder<T> {

    void encode(T value, DataOutputStream out) throws IOException;
}
