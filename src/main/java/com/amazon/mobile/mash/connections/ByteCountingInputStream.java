package com.amazon.mobile.mash.connections;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the number of bytes read by the underlying input stream.
 */
class ByteCountingInputStream extends FilterInputStream {

    /**
     * Listens for notification when byte consumption has been completed.
     */
    interface StreamListener {

        /**
         * Called when a read on the stream reports its end.
         */
        void onDrained();
    }

    /**
     * Class responsible for listening in on the complete stream reading operation.
     */
    private final StreamListener mStreamListener;

    /**
     * Counts bytes read.
     */
    private long mCount = 0L;

    /**
     * The check follows super() because the super call must come first. A null listener is
     * allowed.
     */
    ByteCountingInputStream(InputStream in, StreamListener streamListener) {
        super(in);
        if (in == null) {
            throw new NullPointerException("InputStream cannot be null");
        }
        this.mStreamListener = streamListener;
    }

    long getCount() {
        return mCount;
    }

    @Override
    public int read() throws IOException {
        // The listener fires on every read that reports end, so it can fire more than once.
        int result = super.read();
        if (result == -1) {
            drained();
        } else {
            mCount++;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int result = super.read(buffer, byteOffset, byteCount);
        if (result == -1) {
            drained();
        } else {
            // A zero-byte read adds nothing and does not count as drained.
            mCount += result;
        }
        return result;
    }

    private void drained() {
        if (mStreamListener != null) {
            mStreamListener.onDrained();
        }
    }

}
