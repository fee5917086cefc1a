package com.amazon.mobile.mash.sdch.vcdiff.decoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class defines a byte array based Dictionary for delta decoding.
 *
 * <p></p>
 * A dictionary is read-only; the backing array is not copied.
 */
public final class Dictionary {
    private final byte[] mData;
    private final int mBeginning;
    private final int mEnd;

    /**
     * Creates a new dictionary using the provided data array.
     * @param data The data to use as the dictionary.  Can't be null.
     */
    public Dictionary(byte[] data) {
        this(data, 0, data.length);
    }

    /**
     * Creates a new dictionary using a subsection of the dictionary.
     *
     * @param data The raw dictionary data.  Can not be null.
     * @param start The starting index for this dictionary.  0 is a fine value.
     * @param end The ending index for this dictionary.  Non-inclusive.
     */
    Dictionary(byte[] data, int start, int end) {
        if (data == null) {
            throw new NullPointerException("Data array can't be null");
        }

        // Empty ranges are rejected, so size() is always at least one.
        if (start < 0 || end < 0 || end - start <= 0) {
            throw new IllegalArgumentException(
                    "Start and End need to be positive and |Start - End| > 0.  " +
                    "Start: " + start + " and End: " + end);
        }

        // start needs no separate check here because it is already below end.
        if (end > data.length) {
            throw new IllegalArgumentException("The requested dictionary is bigger than the " +
                    "backing byte[]. data.length: " + data.length +
                    ", start: " + start + ", end: " + end);
        }

        mData = data;
        mBeginning = start;
        mEnd = end;
    }

    public InputStream decode(InputStream vcdiffEncoded) throws IOException {
        return new SDCHInputStream(this, vcdiffEncoded);
    }

    /**
     * start and end index the whole shared backing array, not this dictionary's own range.
     */
    Dictionary slice(int start, int end) {
        return new Dictionary(mData, start, end);
    }

    void read(byte[] b, int offset, int length, int address) {
        if (b == null) {
            throw new NullPointerException();
        }

        // Same bounds rules as InputStream.read, written as a subtraction so that offset + length
        // cannot overflow.
        if (offset < 0 || length < 0 || length > b.length - offset) {
            throw new IndexOutOfBoundsException("offset: " + offset +
                    ", length: " + length +
                    ", b.length: " + b.length);
        }

        if (address + length > size()) {
            throw new IndexOutOfBoundsException("address + length > size(): " +
                    "address: " + address +
                    ", length: " + length +
                    ", size:" + size());
        }

        if (length != 0) {
            System.arraycopy(mData, resolvedIndex(address), b, offset, length);
        }
    }

    int read(int address) {
        if (address < 0 || address >= size()) {
            throw new IndexOutOfBoundsException("Address out of range. " +
                    "Address:" + address + " Size: " + size());
        }

        // The byte is returned sign-extended, so values from 0x80 up come back negative and
        // callers mask them.
        return mData[resolvedIndex(address)];
    }

    int size() {
        return mEnd - mBeginning;
    }

    /**
     * Addresses are relative to mBeginning. With start 100, address 5 reads mData[105].
     */
    private int resolvedIndex(int address) {
        return mBeginning + address;
    }
}
