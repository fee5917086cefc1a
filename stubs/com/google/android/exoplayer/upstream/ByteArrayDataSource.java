/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), an old media engine that no registry serves. A renderer
 * here decodes nothing and makes no sound: it reads its source, times MPEG audio frames, and the player moves
 * through the engine's states in real time, so the code around it runs.
 */
package com.google.android.exoplayer.upstream;

import com.google.android.exoplayer.C;

import java.io.IOException;

/**
 * Reads bytes held in memory.
 */
public class ByteArrayDataSource implements DataSource {

    private final byte[] mData;
    private int mReadPosition;
    private int mRemaining;

    public ByteArrayDataSource(byte[] data) {
        mData = data;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        if (dataSpec.position > mData.length) {
            throw new IOException("Position past the end of the data");
        }
        mReadPosition = (int) dataSpec.position;
        mRemaining = mData.length - mReadPosition;
        if (dataSpec.length != C.LENGTH_UNBOUNDED) {
            mRemaining = (int) Math.min(mRemaining, dataSpec.length);
        }
        return mRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        if (mRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int count = Math.min(length, mRemaining);
        System.arraycopy(mData, mReadPosition, buffer, offset, count);
        mReadPosition += count;
        mRemaining -= count;
        return count;
    }

    @Override
    public void close() {
    }
}
