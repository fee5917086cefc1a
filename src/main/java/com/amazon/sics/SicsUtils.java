package com.amazon.sics;

import com.amazon.sics.sau.ParamCheck;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 *
 * Utility functions for use with SICS.
 *
 */
class SicsUtils {

    private static Boolean isDirectTextureAvailable = null;

    private static final byte[] PNG_HEADER = { (byte) 137, 80, 78, 71, 13, 10, 26, 10 };
    private static final byte[] JPEG_HEADER = { (byte) 0xFF, (byte) 0xD8 };


    private SicsUtils() {

    }


    /**
     * Calculates at least a size needed to fit a given number of items aligned at the requested align.
     *
     * @param n
     *            Number of items
     * @param a
     *            The alignment
     *
     * @return the aligned number, or <code>0</code> if <code>n</code> was negative
     */
    static int align(int n, final int a) {
        // a must be positive; this also rules out division by zero in n % a.
        ParamCheck.positive(a);

        if (n < 0) {
            n = 0;
        } else if (n % a != 0) {
            // Rounds up to the next multiple. Example: n=10, a=4 gives 10 + (4 - 2) = 12, while
            // n=12 stays 12.
            n += (a - n % a);
        }

        return n;
    }


    /**
     * Checks if the image file has a valid header according to supported types (JPG/JPEG, PNG)
     *
     * @param file
     *            File to check
     * @return <code>true</code> if the file is a valid image file by looking at its header bytes
     * @throws IOException
     *             If file reading threw an exception
     */
    static boolean isValidImageFile(final File file) throws IOException {
        boolean result = false;
        // The buffer is sized for the longer PNG header; the JPEG check compares only its first
        // JPEG_HEADER.length bytes.
        final byte[] fileHeaderBuffer = new byte[PNG_HEADER.length];

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // One read may fill fewer bytes than asked. Bytes not filled stay 0, so a short file
            // cannot match PNG but can still match the shorter JPEG prefix.
            in.read(fileHeaderBuffer, 0, fileHeaderBuffer.length);
        } finally {
            if (in != null) {
                // The stream is closed even if read throws.
                in.close();
            }
        }

        // A match on either header is enough.
        result |= Arrays.equals(fileHeaderBuffer, PNG_HEADER);
        result |= Arrays.equals(Arrays.copyOfRange(fileHeaderBuffer, 0, JPEG_HEADER.length), JPEG_HEADER);

        return result;
    }

}
