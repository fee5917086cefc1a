package com.amazon.alexamediaplayer.spotify;

import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

/**
 * Serves 16-bit samples from the shared audio buffer as little-endian bytes. The stream length is
 * reported as unknown.
 */
public class SpotifyDataSource implements DataSource {

    private static final String TAG = AMPLogger.tagForClass(SpotifyDataSource.class);
    private static final int ZERO_BYTES = 0;

    private short[] mShortBuffer;
    private AudioDataBuffer<short[]> mBufferReference;

    /**
     * An odd byte size rounds down, for example 4097 bytes gives 2048 shorts.
     */
    public SpotifyDataSource(final AudioDataBuffer<short[]> bufferReference, final int audioThreadBufferSize) {
        mBufferReference = bufferReference;
        // convert from bytes to shorts since we want 2 bytes per short
        mShortBuffer = new short[audioThreadBufferSize/2];
    }

    /**
     * @param target must be the same size as len
     */
    @Override
    public int read(byte[] target, int pos, int len) throws IOException {
        // this is a special use Datasource, so we disallow this configuration.
        if (pos != 0 || len != target.length) {
            throw new IllegalArgumentException("Special Use DataSource, pos must be 0, and len must equal bytes.length");
        }
        return read(target);
    }

    /**
     * @return Returns the number of bytes<br>
     *  <b>or</b><br>
     *  0 on failure
     */
    public int read(byte[] target) {
        // convert bytes to shorts, by dividing by 2, since 2 bytes in a short
        int shortsLessThanOrEqualByteTargetLength = target.length/2;
        // The local buffer only grows and is reused across reads; for example, an 8192-byte target
        // needs 4096 shorts.
        resizeLocalBufferIfNecessary(shortsLessThanOrEqualByteTargetLength);

        int numShortsRead;
        try {
            // Samples are removed from the shared buffer only after the copy, and only as many as
            // were read.
            numShortsRead = mBufferReference.read(getLocalBuffer(), 0, shortsLessThanOrEqualByteTargetLength, -1);
            if (numShortsRead == 0) {
                // Zero covers both "no data" and failure, so callers cannot tell them apart.
                return ZERO_BYTES;
            }
            mBufferReference.remove(numShortsRead);
        } catch (IOException e) {
            return ZERO_BYTES;
        }

        convertShortArrayToByteArray(target,
                getLocalBuffer(),
                ZERO_BYTES,
                numShortsRead);

        // For example, 1000 shorts gives 2000 bytes written from target[0]. For an odd-length
        // target, the last byte is left untouched.
        return numShortsRead * 2; // * 2 because a short is 2 bytes
    }

    private void resizeLocalBufferIfNecessary(final int targetShortLength) {
        if (targetShortLength <= mShortBuffer.length) {
            return;
        }
        mShortBuffer = new short[targetShortLength];
    }

    private short[] getLocalBuffer() {
        return mShortBuffer;
    }

    /**
     * Converts an short array to a byte array of double length
     *
     * @param destination Byte array of target size
     * @param source Short Array of source size
     * @param offset Destination array offset
     * @param length Source array length
     */
    private void convertShortArrayToByteArray(byte[] destination,
                                              short[] source,
                                              int offset,
                                              int length) {
        for (int i = 0; i < length; ++i) {
            int target = offset + (i * 2);
            // For example, 0x1234 is written as 0x34 followed by 0x12. The byte cast keeps only
            // the low 8 bits of the shifted value.
            destination[target] = (byte) (source[i] & 0xff); // Lower word byte
            destination[target + 1] = (byte) (source[i] >> 8); // Upper word byte
        }
    }

    @Override
    public long open(DataSpec arg0) throws IOException {
        // length is unknown; reads are served straight from the audio buffer
        return -1L;
    }

    @Override
    public void close() throws IOException {}

}
