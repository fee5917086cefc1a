/*
 * Compresses and decompresses whole byte arrays in memory with the java.util.zip gzip streams. Any
 * failure, including a null or non-gzip input, is rethrown as a NonRetryableException with
 * INTERNAL_ISSUE.
 */
package com.amazon.mShop.securestorage.crypto;

import com.amazon.mShop.securestorage.ErrorCode;
import com.amazon.mShop.securestorage.NonRetryableException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor {

    public GzipCompressor(){
    }

    public byte[] compress(byte[] data) throws NonRetryableException {
        // The input length only sets the starting buffer size, which grows as needed. A null array
        // throws here, and the catch below still converts it.
        try (ByteArrayOutputStream os = new ByteArrayOutputStream(data.length)) {
            // The inner try closes the gzip stream before toByteArray runs, so the gzip trailer is
            // already written; reading earlier would return truncated output.
            try (GZIPOutputStream gos = new GZIPOutputStream(os)) {
                gos.write(data);
            }
            return os.toByteArray();
        } catch (Exception e) {
            throw new NonRetryableException("Could not compress provided data. Reason : " + e.getMessage(), ErrorCode.INTERNAL_ISSUE, e);
        }
    }

    public byte[] decompress(byte[] data) throws NonRetryableException {
        byte[] buffer = new byte[2048];
        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            try (GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(data))) {
                int len;
                // read returns -1 at the end of the stream, which stops the loop.
                while ((len = gzipInputStream.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
                return os.toByteArray();
            }
        } catch (Exception e) {
            throw new NonRetryableException("Could not decompress provided data. Reason : " + e.getMessage(), ErrorCode.INTERNAL_ISSUE, e);
        }
    }

}
