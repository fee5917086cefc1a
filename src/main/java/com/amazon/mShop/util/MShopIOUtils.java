/*
 * Copies an input stream's bytes into one array, reading 4096-byte chunks until the end of the
 * stream.
 */
package com.amazon.mShop.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class MShopIOUtils {
    private static final int BUFFER_SIZE = 4096;

    private MShopIOUtils() {
    }

    /**
     * Reads the stream to its end. The caller closes it.
     */
    public static byte[] getByteArray(final InputStream inputStream) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // read returns -1 only at end of stream; writing just the count read keeps a short read's
        // stale buffer tail out of the output.
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
