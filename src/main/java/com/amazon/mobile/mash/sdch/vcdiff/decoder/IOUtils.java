/*
 * Stream helpers for the decoder: one reads an exact number of bytes and fails if the stream ends
 * early, the other reads a variable-length integer.
 */
package com.amazon.mobile.mash.sdch.vcdiff.decoder;

import java.io.IOException;
import java.io.InputStream;

final class IOUtils {
    private IOUtils() {}

    /**
     * A short read is not an error, only end of stream is; e.g. asking for 5 bytes when the stream
     * delivers 2 and then 3 fills the array in two passes.
     */
    static byte[] readBytes(InputStream is, int size) throws IOException {
        if (is == null) {
            throw new NullPointerException("Input stream can't be null.");
        }

        if (size <= 0) {
            throw new IllegalArgumentException("Size has to be positive. Size: " + size);
        }

        byte[] data = new byte[size];

        // Keep reading until the buffer is full.
        for (int readSize, count = 0; count < size; count += readSize) {
            readSize = is.read(data, count, size - count);
            if (readSize < 0) {
                throw new IndexOutOfBoundsException("Not enough data in inputstream.");
            }
        }

        return data;
    }

    /**
     * For example, bytes 0x81 then 0x05 give (1 << 7) | 5 = 133; a stream that ends before a byte
     * with a clear high bit throws.
     */
    static int readVarInt(InputStream is) throws IOException {
        // Big-endian base-128 integer; the high bit marks that more bytes follow.
        for (int b, ret = 0; (b = is.read()) != -1;) {
            ret = (ret << 7) | (b & 0x7F);
            if ((b & 0x80) == 0) {
                return ret;
            }
        }

        throw new IndexOutOfBoundsException("Not enough data in input stream.");
    }
}
