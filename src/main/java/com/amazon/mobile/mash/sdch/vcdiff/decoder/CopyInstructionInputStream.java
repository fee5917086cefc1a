/*
 * Replays a range of a dictionary as a stream, size bytes starting at a fixed address, copying
 * from the dictionary only as each read asks for bytes.
 */
package com.amazon.mobile.mash.sdch.vcdiff.decoder;

final class CopyInstructionInputStream extends InstructionInputStream {
    private final int mAddress;
    private final Dictionary mSourceSegment;

    CopyInstructionInputStream(int size, int address, Dictionary sourceSegment) {
        super(size);
        if (address < 0) {
            throw new IllegalArgumentException("Address can't be < 0");
        }

        if (sourceSegment == null) {
            throw new NullPointerException("sourceSegment");
        }

        // Rejecting the range here makes an out-of-range copy fail at construction rather than
        // partway through reading; e.g. address 10 and size 4 against a 12-byte dictionary fails
        // since 14 > 12.
        if (size + address > sourceSegment.size()) {
            throw new IllegalArgumentException("Address(" + address
                    + ") + Size(" + size + ") > Dictionary.size("
                    + sourceSegment.size() + ")");
        }

        mAddress = address;
        mSourceSegment = sourceSegment;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        checkReadPreConditions(b, off, len);

        int bytesRead = 0;
        if (len != 0) {
            if (drained()) {
                bytesRead = -1;
            } else {
                int length = Math.min(len, bytesLeft());
                // Offsetting by bytesRead() makes each call resume where the last one stopped, so
                // two reads of 2 from address 10 return dictionary bytes 10–11 and then 12–13.
                mSourceSegment.read(b, off, length, mAddress + bytesRead());
                incrementBytesRead(length);
                bytesRead = length;
            }
        }
        return bytesRead;
    }

    @Override
    public int read() {
        int i;
        if (drained()) {
            i = -1;
        } else {
            // Masked so that bytes >= 0x80 are not mistaken for the end of the stream.
            i = mSourceSegment.read(mAddress + bytesRead()) & 0xFF;
            incrementBytesRead(1);
        }
        return i;
    }
}
