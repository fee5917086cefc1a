/*
 * Passes through at most a fixed number of bytes from a backing stream and adds each read to the
 * parent's byte tally, so end of stream is reported only once the declared size has been consumed.
 * A backing stream that ends sooner is treated as corrupt input and raises an IOException instead
 * of returning -1.
 */
package com.amazon.mobile.mash.sdch.vcdiff.decoder;

import java.io.IOException;
import java.io.InputStream;

class BoundInstructionInputStream extends InstructionInputStream {
    private final InputStream mBackingStream;

    protected BoundInstructionInputStream(int size, InputStream backingStream) {
        super(size);

        if (backingStream == null) {
            throw new NullPointerException("backingStream");
        }

        mBackingStream = backingStream;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        checkReadPreConditions(b, off, len);

        int bytesRead = 0;
        // A zero-length request returns 0 without touching the backing stream, even after this
        // stream is drained.
        if (len != 0) {
            if (drained()) {
                bytesRead = -1;
            } else {
                // Capping at bytesLeft() keeps this instruction from consuming bytes meant for
                // whatever follows in the backing stream; e.g. len 100 with 3 bytes left requests
                // only 3.
                int bytesToRequest = Math.min(len, bytesLeft());
                bytesRead = mBackingStream.read(b, off, bytesToRequest);
                // Ending before the declared size means truncated data, so this throws rather than
                // passing -1 on.
                if (bytesRead == -1) {
                    throw new IOException("Backing stream is drained prematurely");
                }
                incrementBytesRead(bytesRead);
            }
        }

        return bytesRead;
    }

    @Override
    public int read() throws IOException {
        int theByte;

        if (drained()) {
            theByte = -1;
        } else {
            theByte = mBackingStream.read();
            if (theByte == -1) {
                throw new IOException("Backing data stream is drained prematurely");
            }
            incrementBytesRead(1);
        }

        return theByte;
    }
}
