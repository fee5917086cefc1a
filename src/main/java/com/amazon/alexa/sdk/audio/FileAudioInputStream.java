/*
 * Serves a private copy of a byte array byte by byte, bypassing the parent's queue and polling.
 */
package com.amazon.alexa.sdk.audio;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class FileAudioInputStream extends BlueAudioInputStream {
    private byte buf[];
    private int pos;
    private int count;

    public FileAudioInputStream(byte[] fileBytes) throws FileNotFoundException {
            buf = Arrays.copyOf(fileBytes, fileBytes.length);
            pos = 0;
            count = fileBytes.length;
    }


    @Override
    public int read() throws IOException {
        // Masking keeps bytes in 0..255, so only the end returns -1.
        return (pos < count) ? (buf[pos++] & 0xff) : -1;
    }

}
