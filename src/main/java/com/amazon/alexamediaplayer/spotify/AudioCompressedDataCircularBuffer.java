package com.amazon.alexamediaplayer.spotify;

import android.util.Log;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Byte ring buffer shared by a writer and a reader. write() takes permits from freeSpaceCountSem
 * and releases the bytes it added to availableCountSem. read() waits on availableCountSem and
 * releases the bytes it consumed to freeSpaceCountSem. All index and size changes happen while
 * holding this object's lock.
 */
public class AudioCompressedDataCircularBuffer
    implements AudioDataBuffer<byte[]>, SpotifyWriteProtocol<byte[]> {
    private byte[] mData;
    private int mSize;
    private int mReadIndex;
    private int mWriteIndex;
    private static final String TAG = AudioCompressedDataCircularBuffer.class.getSimpleName();
    private Semaphore availableCountSem;
    private Semaphore freeSpaceCountSem;
    private volatile boolean isEnded;    //Last bytes will be written so the condition needs to be set.
    private int mCapacity;

    /**
     * DLOG is on whenever VLOG is on.
     */
    private boolean VLOG = false;
    private boolean DLOG = false | VLOG;

    public AudioCompressedDataCircularBuffer(int capacity) {
        Log.i(TAG, "AudioCompressedDataCircularBuffer: capacity = " + capacity);
        if (capacity <= 0) {
            throw new IllegalArgumentException("Capacity must be positive");
        }
        mCapacity = capacity;
        mData = new byte[capacity];
        // clear() sets the indices and creates the semaphores, so the constructor depends on it.
        clear();
    }

    /**
     * Clears the buffer, removing all values.
     */
    @Override
    public synchronized void clear() {
        Log.i(TAG, "Clear");
        mWriteIndex = 0;
        mReadIndex = 0;
        mSize = 0;
        checkInternalState();

        // Both semaphores are replaced rather than refilled. The free-space one starts with
        // capacity permits and the available one with none. The end flag is also reset.
        isEnded = false;
        availableCountSem = new Semaphore(0);
        freeSpaceCountSem = new Semaphore(mCapacity);
    }

    /**
     * Get the capacity of the buffer.
     *
     * @return The maximum number of values a {@link AudioDataBuffer} can store.
     */
    @Override
    public int capacity() {
        return mData.length;
    }

    /**
     * Get the number of values currently in the buffer.
     *
     * @return The current number of values in the {@link AudioDataBuffer}
     */

    @Override
    public synchronized int size() {
        return mSize;
    }

    @Override
    public synchronized void endTrack() {
        isEnded = true;
        Log.i(TAG, "TRACK ENDED ");
    }

    @Override
    public synchronized boolean isTrackEnded() {
        return isEnded;
    }

    /**
     * Read the buffer
     * @param sink The array, representing the destination of the samples read from the
     *            buffer.
     * @param count The number of data bytes to read from the buffer.
     * @return  Total number of data bytes which were actually copied.
     *
     */
    @Override
    public int read(byte[] sink, int offset, int count, int timeoutMs)
            throws IllegalArgumentException {
        boolean bRet = false;
        int length = 0;
        if (DLOG) Log.d(TAG, "+read: offset = " + offset + " length = " + count);
        try {
            // After endTrack, or when timeoutMs is -1, read does not wait and takes whatever is
            // buffered.
            if (isEnded || timeoutMs == -1) {
                bRet = true;
            } else {
                // Waits up to timeoutMs for count permits. On timeout nothing is read and 0 is
                // returned.
                bRet = availableCountSem.tryAcquire(count, timeoutMs, TimeUnit.MILLISECONDS);
            }

            if (bRet) {
                synchronized (this) {
                    length = peek(sink, offset, count);
                    if (DLOG) Log.d(TAG, "read data: bytes = " + length);
                    // An empty buffer returns -1 only after endTrack, and 0 before it.
                    if (length == 0) {
                        if (isEnded) {
                            Log.v(TAG, "END TRACK DELIVERED");
                            return -1;
                        }
                    }
                    remove(length);

                    // Frees exactly the bytes consumed, which can be fewer than the count
                    // acquired.
                    freeSpaceCountSem.release(length);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.e(TAG, "Ignoring read due to Exception ", e);
        } catch (Exception e) {
            // Any other exception, such as a copy that fails on bad offsets, is logged and passed
            // on to the caller.
            Log.e(TAG, "Ignoring read due to Exception ", e);
            throw e;
        }

        if (DLOG) Log.d(TAG, "-read: " + length + " Size = " + mSize);
        return length;
    }

    /**
     * Add values to the buffer.
     *
     * @param sink The array representing the source of samples added to the buffer.
     * @param count The number of data bytes available to write.
     * @return The total number of data bytes written to the buffer.
     * If {@param length} is larger than the remaining space in the {@AudioDataBuffer}, then only
     * the amount that fits within the buffer will be added.
     */
    @Override
    public int write(byte[] sink, int offset, int count) {
        int length = 0;
        if (DLOG) Log.d(TAG, "+write: offset = " + offset + " length = " + count);
        // After endTrack writes are dropped and 0 is returned.
        if (isEnded) {
            Log.w(TAG, "Track Marked Ended..ignoring to write " + count + " bytes");
            return length;
        }
        // Never blocks. Without count free permits nothing is written and 0 is returned.
        if (freeSpaceCountSem.tryAcquire(count)) {
            synchronized (this) {
                length = add(sink, offset, count);
                if (DLOG) Log.d(TAG, "written : len = " + length);
                availableCountSem.release(length);
            }
        }
        if (DLOG) Log.d(TAG, "-write: bytesWritten = " + length + " Size = " + mSize);
        return length;
    }

    /**
     * Add values to the buffer.
     *
     * @param source The array representing the source of samples added to the buffer.
     * @param offset The offset at which to begin copying from the source.
     * @param length The number of samples to copy from the source.
     * @return The total number of data bytes written to the buffer.
     * If {@param length} is larger than the remaining space in {@link AudioDataBuffer}, then only
     * the amount that fits within the buffer will be added.
     */
    public synchronized int add(byte[] source, int offset, int length)
            throws IllegalArgumentException, IndexOutOfBoundsException {
        if (source == null) {
            throw new IllegalArgumentException("source array is null!");
        }
        if ((length < 0) || (offset < 0) || (offset + length > source.length)) {
            throw new IndexOutOfBoundsException("length and/or offset parameters invalid");
        }

        // Capped at free space: with capacity 8, size 6 and length 5, only 2 bytes are added.
        int numValuesAdded = Math.min(mData.length - mSize, length);
        if (numValuesAdded == 0) {
            return 0;
        }

        // Check to see if we should wrap around writing at the end of the array.
        if (mWriteIndex + numValuesAdded > mData.length) {
            // Example: capacity 8, write index 6, 5 bytes. Two bytes go to 6..7, overlap 3 goes to
            // 0..2, and the write index becomes 3.
            int overlap = mWriteIndex + numValuesAdded - mData.length;

            // Write at the end of the array first.
            System.arraycopy(source, offset, mData, mWriteIndex, mData.length - mWriteIndex);
            // And then wrap around to the beginning of the array.
            System.arraycopy(source, offset + mData.length - mWriteIndex, mData, 0,
                    overlap);
        } else {
            System.arraycopy(source, offset, mData, mWriteIndex, numValuesAdded);
        }
        mWriteIndex = (mWriteIndex + numValuesAdded) % mData.length;
        mSize += numValuesAdded;

        checkInternalState();
        return numValuesAdded;
    }

    /**
     * Get the number of values currently in the buffer, without removing them.
     *
     * @return The number of values returned from the buffer. This should be the minimum of {
     * @link count}, {@link capacity}, and the storedSize.
     * If {@param count} is larger than {@link capacity}, then only the samples that fit within the
     * buffer will be returned.
     */
    public synchronized int peek(byte[] dest, int offset, int count)
            throws IllegalArgumentException {
        if (dest == null) {
            throw new IllegalArgumentException("destination array is null!");
        }

        // Bounded by stored size, dest.length and count.
        int numValuesToPeek = Math.min(Math.min(mSize, dest.length), count);
        if (numValuesToPeek == 0) {
            return 0;
        }

        // Check to see if we should wrap around reading at the end of the array.
        if (mReadIndex + numValuesToPeek > mData.length) {
            final int overlap = mReadIndex + numValuesToPeek - mData.length;

            // Read from the end of the array first.
            System.arraycopy(mData, mReadIndex, dest, offset, mData.length - mReadIndex);
            // Then wrap around to the beginning of the array.
            System.arraycopy(mData, 0, dest, offset + mData.length - mReadIndex,
                    overlap);
        } else {
            System.arraycopy(mData, mReadIndex, dest, offset, numValuesToPeek);
        }

        // The read index does not move; remove() must follow to consume the bytes.
        checkInternalState();
        return numValuesToPeek;
    }

    /**
     * Remove the start of the buffer.
     *
     * @param numValuesToRemove Number of values to remove from the buffer by incrementing the
     * read position.
     */
    @Override
    public synchronized void remove(int numValuesToRemove) throws IllegalArgumentException {
        if (numValuesToRemove < 0) {
            throw new IllegalArgumentException("numValuesToRemove must not be negative.");
        }

        // Removing more than is stored empties the buffer instead of failing.
        final int numValuesRemoved = Math.min(mSize, numValuesToRemove);
        mReadIndex = (mReadIndex + numValuesRemoved) % mData.length;
        mSize -= numValuesRemoved;
        checkInternalState();

    }

    private void checkInternalState() {
        if (mSize > mData.length) {
            throw new RuntimeException("Invalid state: Number of samples store exceeds available "
                    + "size");
        }

        // Invariant: write index equals (read index + size) mod capacity. For example, capacity 8,
        // read index 6, size 5 gives write index 3.
        if ((mReadIndex + mSize) % mData.length != mWriteIndex) {
            throw new RuntimeException("Invalid state: Number of samples store exceeds available "
                    + "size");
        }
    }

    private String firstN(byte[] buf, int offset, int count) {
        StringBuilder strb = new StringBuilder();
        int valuesToPrint = offset + count;
        if (buf.length <= valuesToPrint) valuesToPrint = buf.length;
        for (int i = offset; i < valuesToPrint; i++) {
            if ((buf[i] & 0xFF) < 10) strb.append('0');
            strb.append(Integer.toHexString(buf[i] & 0xFF));
            strb.append(' ');
        }
        return strb.toString();
    }

    @Override
    public SpotifyWriteProtocol<byte[]> getSink() {
        // This buffer has no downstream sink. getSink returns null and setSink ignores its
        // argument.
        return null;
    }

    @Override
    public void setSink(SpotifyWriteProtocol<byte[]> sink) {

    }
}
