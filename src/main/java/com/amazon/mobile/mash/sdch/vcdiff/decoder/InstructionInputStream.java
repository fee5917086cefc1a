package com.amazon.mobile.mash.sdch.vcdiff.decoder;

import java.io.InputStream;

/**
 * The bytes that one VCDIFF instruction decodes to: exactly {@code size} bytes, counted as they
 * are read.
 */
abstract class InstructionInputStream extends InputStream {
    private final int mSize;
    private int mBytesRead;

    protected InstructionInputStream(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Size can't be < 0");
        }
        mSize = size;
    }

    protected int bytesRead() {
        return mBytesRead;
    }

    protected int bytesLeft() {
        return mSize - mBytesRead;
    }

    protected void incrementBytesRead(int count) {
        mBytesRead += count;
    }

    /**
     * @return true once all the instruction's bytes were read
     */
    public boolean drained() {
        return mBytesRead >= mSize;
    }

    /**
     * Checks the arguments of {@link #read(byte[], int, int)} as InputStream requires.
     */
    protected void checkReadPreConditions(byte[] b, int off, int len) {
        if (b == null) {
            throw new NullPointerException("b");
        }
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException("off=" + off + ", len=" + len + ", length=" + b.length);
        }
    }

    @Override
    public int available() {
        return bytesLeft();
    }
}
