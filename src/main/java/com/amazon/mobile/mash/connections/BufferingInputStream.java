package com.amazon.mobile.mash.connections;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * FilterInputStream implementation which will eagerly beginning consuming data
 * up front and only incrementally provide it to consumers
 */
class BufferingInputStream extends FilterInputStream {

    /** Size of each buffer fragment */
    private static final int BUFFER_SIZE = 4096;

    /** Common executor for all BufferingInputStream implementations */
    private static final Executor BUFFERING_POOL = Executors.newCachedThreadPool();

    /** List of byte[] fragments for reading and writing */
    private LinkedList<byte[]> mData = new LinkedList<byte[]>();

    /** Number of bytes written to the internal buffer */
    private int mCount;

    /** Current read index */
    private int mPos;

    /** Current state. 0 initial, 1 buffering, 2 consumption started */
    private volatile int mStatus = 0;

    /**
     * Start time of consumption, only valid for streams once status reaches
     * level 2
     */
    private Date mConsumptionStartTime;

    /** Count of preBuffered bytes */
    private int mPreBufferedCount = -1;

    /** Lock for reading data */
    private final Object mReadLock = new Object();

    /** Lock for writing data */
    private final Object mWriteLock = new Object();

    /** IOException that happened while draining the stream */
    private IOException mIOException;

    /**
     * Returns the Date when consumption by any caller begins. Once any caller
     * has attempted a read, the pre buffering phase ends and this value will
     * become available.
     * 
     * @return time of first read attempt by any caller.
     */
    Date getConsumptionStartTime() {
        return mConsumptionStartTime;
    }

    /**
     * @return number of bytes available in the local buffer when consumption
     *         began, or -1 if it has not begun
     */
    int getPreBufferedCount() {
        return mPreBufferedCount;
    }

    /**
     * Constructor accepts the input stream to buffer
     * 
     * @param in to stream
     */
    BufferingInputStream(final InputStream in) {
        super(in);
    }

    /**
     * Will start the local buffering of any connection data.
     */
    void startBuffering() {
        mStatus = 1;
        BUFFERING_POOL.execute(new EagerDrainingRunnable());
    }

    /**
     * Helper thread that will aggressively drain the streams, waiting for
     * someone to attempt a read call on the connection before bifurcating
     * betweeen pre/post consumption flow.
     */
    private class EagerDrainingRunnable implements Runnable {
        @Override
        public void run() {
            synchronized (mWriteLock) {
                // Runs until a reader starts consuming (status 2), the stream is closed, or
                // bufferMore reports end of stream or an error. The loop holds mWriteLock
                // throughout, so bufferForRead and close wait until it exits.
                while (mStatus < 2 && mData != null) {
                    int read = bufferMore();
                    if (read < 0) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Helper for internal buffering of up to {@link #BUFFER_SIZE} bytes
     * 
     * @return number of bytes read, -1 on EOF or -2 on error
     */
    private int bufferMore() {
        // Offset inside the last fragment. A new 4096-byte fragment is appended whenever mCount is
        // a multiple of BUFFER_SIZE, including 0. For example, mCount 4100 gives index 4, so at
        // most 4092 more bytes go into the current fragment.
        int index = mCount % BUFFER_SIZE;
        if (index == 0) {
            mData.add(new byte[BUFFER_SIZE]);
        }
        try {
            byte[] writeBuffer = mData.getLast();
            // The length is capped so one read never crosses a fragment boundary.
            int read = in.read(writeBuffer, index, BUFFER_SIZE - index);
            if (read > 0) {
                mCount += read;
            }
            return read;
        } catch (IOException e) {
            mIOException = e;
            return -2;
        } catch (ArrayIndexOutOfBoundsException e) {
            mIOException = new IOException("Error reading from source", e);
            return -2;
        }
    }

    /**
     * Implementation of {@link #read()}
     * 
     * @return the next byte, or -1 at end of stream
     * @throws IOException if the stream is closed or reading failed
     */
    @Override
    public int read() throws IOException {
        synchronized (mReadLock) {
            if (mData == null) {
                throw new IOException("BufferingInputStream is closed");
            }

            int available = mCount - mPos;

            // Must run before any data is returned, so that the first read records how many bytes
            // were already buffered.
            readAttempted(available);
            synchronized (mWriteLock) {
                available = mCount - mPos;
            }

            if (available > 0) {
                // Maps the flat position to a fragment. For example, mPos 5000 is fragment 1,
                // offset 904.
                byte b = mData.get(mPos / BUFFER_SIZE)[mPos % BUFFER_SIZE];
                mPos++;
                // Masking keeps the result in 0..255, so a 0xFF byte is not mistaken for -1 (end
                // of stream).
                return b & 0xff;
            } else {
                // true only on end of stream. On an error, the stored exception is thrown.
                // Otherwise the read is retried, possibly after a zero-byte read.
                if (bufferForRead()) {
                    return -1;
                } else {
                    if (mIOException != null) {
                        throw mIOException;
                    }
                    return read();
                }
            }
        }
    }

    /**
     * Implementation of {@link #read(byte[])}
     * 
     * @param b for writing
     * @return number of written bytes
     * @throws IOException if the stream is closed or reading failed
     */
    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    /**
     * Implementation of {@link #read(byte[], int, int)}
     * 
     * @param b to write to
     * @param off offset to start writting at
     * @param len number of bytes to write
     * @return number of bytes written
     * @throws IOException if the stream is closed or reading failed
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        synchronized (mReadLock) {
            if (mData == null) {
                throw new IOException("BufferingInputStream is closed");
            }

            if (b == null) {
                throw new NullPointerException("b");
            }

            if (off < 0 || len < 0 || len > b.length - off) {
                throw new IndexOutOfBoundsException("off: " + off + " len: "
                        + len + " b.length: " + b.length);
            }

            int available = mCount - mPos;

            readAttempted(available);
            synchronized (mWriteLock) {
                available = mCount - mPos;
            }

            if (available > 0) {
                // Returns only what is already buffered, which may be less than len. It does not
                // wait to fill the whole request.
                int result = Math.min(len, available);

                int toRead = result;
                while (toRead > 0) {
                    int bufferPos = mPos % BUFFER_SIZE;
                    // Copies in chunks that stop at each fragment boundary.
                    int canRead = Math.min(BUFFER_SIZE - bufferPos, toRead);
                    byte[] writeArray = mData.get(mPos / BUFFER_SIZE);
                    System.arraycopy(writeArray, bufferPos, b, off, canRead);
                    off += canRead;
                    toRead -= canRead;
                    mPos += canRead;
                }

                return result;

            } else {
                if (bufferForRead()) {
                    return -1;
                } else {
                    if (mIOException != null) {
                        throw mIOException;
                    }
                    // off is unchanged on this path, so the retry writes from the caller's
                    // original offset.
                    return read(b, off, len);
                }
            }
        }
    }

    /**
     * Will signal consumer has started reading.
     * 
     * @param avail available bytes at time of first read
     */
    private void readAttempted(int avail) {
        // Only the first read after startBuffering changes state. Without startBuffering, the
        // start time stays null and the pre-buffered count stays -1.
        if (mStatus == 1) {
            mStatus = 2;
            mConsumptionStartTime = new Date();
            mPreBufferedCount = avail;
        }
    }

    /**
     * Helper for triggering the buffering of data into the queue
     * 
     * @return true if no more data can be read
     */
    private boolean bufferForRead() {
        synchronized (mWriteLock) {
            // Reads from the source only when every buffered byte has been consumed.
            if ((mCount == mPos)) {
                int read = bufferMore();

                if (read == -1) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Implementation of {@link #close()}
     * 
     * @throws IOException if closing the underlying stream fails
     */
    @Override
    public void close() throws IOException {
        // Locks are taken read then write. Because the drain loop holds mWriteLock, close waits
        // for that loop to exit.
        synchronized (mReadLock) {
            synchronized (mWriteLock) {
                mData = null;

                InputStream localIn = in;
                in = null;
                if (localIn != null) {
                    localIn.close();
                }
            }
        }
    }

}
