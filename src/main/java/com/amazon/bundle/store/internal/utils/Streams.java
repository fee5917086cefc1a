/*
 * Copies bytes between streams and files for the bundle store, with all the copying done by copy
 * through an 8192-byte buffer. writeToFile and readAllFromFile open and close their own files.
 * copy closes neither of its streams; that is left to the caller or to closeQuietly.
 */
package com.amazon.bundle.store.internal.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers of the bundle store.
 */
public final class Streams {

    /**
     * Bytes moved per read in copy.
     */
    private static final int BUFFER_SIZE = 8192;

    private Streams() {
        throw new RuntimeException("No Instances!");
    }

    /**
     * Copies the stream into the file, replacing its content, and closes the stream.
     */
    public static void writeToFile(InputStream input, File file) throws IOException {
        // Listing input as a resource closes the caller's stream too, even when opening the file
        // or copying fails. FileOutputStream truncates an existing file.
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
    }

    public static void writeToFile(byte[] bytes, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /**
     * Holds the whole file in memory as one array.
     */
    public static byte[] readAllFromFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        }
    }

    /**
     * read returns -1 only at the end of the stream, and only the bytes actually read are written.
     * Example: a 20000-byte input is written as 8192, 8192 and 3616 bytes. Because neither stream
     * is closed, Zip.unzipAll can copy one entry and keep reading the next.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * A null argument does nothing. IOException and RuntimeException from close are swallowed, so
     * a call in a finally block cannot replace an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
            // Nothing is left to do with a stream that fails to close.
        }
    }
}
