package com.amazon.mobile.mash.sdch.vcdiff.decoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * The address cache of VCDIFF (RFC 3284, section 5.1): COPY addresses are encoded relative to
 * recently used addresses, kept in a "near" ring and a "same" table.
 */
final class AddressCache {
    private static final int VCD_SELF = 0;
    private static final int VCD_HERE = 1;

    private final int mNearSize;
    private final int mSameSize;
    private final int[] mNear;
    private final int[] mSame;
    private int mNextNearSlot;

    AddressCache(int nearSize, int sameSize) {
        mNearSize = nearSize;
        mSameSize = sameSize;
        mNear = new int[nearSize];
        mSame = new int[sameSize * 256];
    }

    void reset() {
        mNextNearSlot = 0;
        java.util.Arrays.fill(mNear, 0);
        java.util.Arrays.fill(mSame, 0);
    }

    /**
     * Reads an address in the given mode from the stream, and remembers it.
     *
     * @param here the current position in the target window
     */
    int decodeAddress(int here, byte modeByte, InputStream addressStream) throws IOException {
        final int mode = modeByte & 0xFF;
        final int address;
        if (mode == VCD_SELF) {
            address = IOUtils.readVarInt(addressStream);
        } else if (mode == VCD_HERE) {
            address = here - IOUtils.readVarInt(addressStream);
        } else if (mode - 2 < mNearSize) {
            address = mNear[mode - 2] + IOUtils.readVarInt(addressStream);
        } else if (mode - 2 - mNearSize < mSameSize) {
            final int b = addressStream.read();
            if (b == -1) {
                throw new IOException("Address stream is drained prematurely");
            }
            address = mSame[(mode - 2 - mNearSize) * 256 + b];
        } else {
            throw new IOException("Invalid address mode " + mode);
        }
        if (address < 0) {
            throw new IOException("Invalid address " + address + " at " + here);
        }
        update(address);
        return address;
    }

    private void update(int address) {
        if (mNearSize > 0) {
            mNear[mNextNearSlot] = address;
            mNextNearSlot = (mNextNearSlot + 1) % mNearSize;
        }
        if (mSameSize > 0) {
            mSame[address % (mSameSize * 256)] = address;
        }
    }
}
