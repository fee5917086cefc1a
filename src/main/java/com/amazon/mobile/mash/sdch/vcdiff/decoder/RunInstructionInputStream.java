/*
 * Yields one byte repeated size times as a RUN instruction's output, filling caller buffers
 * directly rather than holding the run in memory.
 */
package com.amazon.mobile.mash.sdch.vcdiff.decoder;

import java.util.Arrays;

final class RunInstructionInputStream extends InstructionInputStream {
    private final byte mData;

    RunInstructionInputStream(int size, byte data) {
        super(size);
        mData = data;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        checkReadPreConditions(b, off, len);

        int bytesRead = 0;
        if (len != 0) {
            if (drained()) {
                bytesRead = -1;
            } else {
                // Capped at bytesLeft(), so a run of 5 read into a 10-byte buffer fills only 5
                // entries and returns 5.
                int length = Math.min(len, bytesLeft());
                Arrays.fill(b, off, off + length, mData);
                incrementBytesRead(length);
                bytesRead = length;
            }
        }
        return bytesRead;
    }

    @Override
    public int read() {
        int b;
        if (drained()) {
            b = -1;
        } else {
            incrementBytesRead(1);
            // Masked so that bytes >= 0x80 are not mistaken for the end of the stream.
            b = mData & 0xFF;
        }
        return b;
    }
}
