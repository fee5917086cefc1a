package com.amazon.alexamediaplayer.spotify;

/**
 * This class is designed to build a circular buffer to contain a pool
 * of memory read/write space, for facilitating data exchange between a push-buffer and a pull-buffer.
 */
public class AudioDataCircularBuffer implements AudioDataBuffer<short[]>, SpotifyWriteProtocol<short[]> {
    /**
     * Short-sample ring buffer with no semaphores, no blocking and no end-of-track state. All
     * index and size changes happen while holding this object's lock.
     */
    private short[] mData;
    private int mSize;
    private int mReadIndex;
    private int mWriteIndex;

    /**
     * Create an empty buffer of the given size.
     *
     * @param capacity The maximum number of values the buffer can contain.
     */
    AudioDataCircularBuffer(int capacity) {
        // Capacity is fixed here as the array length and never changes.
        if (capacity <= 0) {
            throw new IllegalArgumentException("Capacity must be positive");
        }

        mData = new short[capacity];
        clear();
    }

    /**
     * Clears the buffer, removing all values.
     */
    @Override
    public synchronized void clear() {
        mWriteIndex = 0;
        mReadIndex = 0;
        mSize = 0;
        checkInternalState();
    }

    /**
     * Get the capacity of the buffer.
     *
     * @return The maximum number of values the buffer can store.
     */
    @Override
    public int capacity() {
        return mData.length;
    }

    /**
     * Get the number of values currently in the buffer.
     *
     * @return The current number of values in the buffer.
     */

    @Override
    public synchronized int size() {
        return mSize;
    }

    @Override
    public synchronized void endTrack() {
        //Not needed
    }

    @Override
    public synchronized boolean isTrackEnded() {
        // Always false; endTrack does nothing here.
        return false;
    }

    /**
     * Read the buffer
     * @param sink The array, representing the destination of the samples read from the
     *            buffer.
     * @param length The number of samples to read from the buffer.
     * @return  Total number of samples which were actually copied.
     *
     */
    @Override
    public int read(short[] sink, int offset, int length, int timeoutMs)
            throws IllegalArgumentException {
        // read only peeks. timeoutMs is not used, data is copied to sink from index offset,
        // and it stays buffered until remove().
        return this.peekInto(sink, offset, length);
    }

    /**
     * Add values to the buffer.
     *
     * @param source The array representing the source of samples added to the buffer.
     * @param length The number of samples available to write.
     * @return The total number of data bytes written to the buffer.
     * If {@param length} is larger than the remaining space in the {@AudioDataBuffer}, then only
     * the amount that fits within the buffer will be added.
     */
    @Override
    public int write(short[] source, int offset, int length) {
        // write adds at most the free space and never waits.
        return this.add(source, offset, length);
    }

    /**
     * Add values to the buffer.
     *
     * @param source The array representing the source of samples added to the buffer.
     * @param offset The offset at which to begin copying from the source.
     * @param length The number of samples to copy from the source.
     * @return The total number of samples added to the buffer.
     * If {@param length} is larger than the remaining space in the buffer, then only
     * the amount that fits within the buffer will be added.
     */
    public synchronized int add(short[] source, int offset, int length)
            throws IllegalArgumentException, IndexOutOfBoundsException {
        if (source == null) {
            throw new IllegalArgumentException("source array is null!");
        }
        if ((length < 0) || (offset < 0) || (offset + length > source.length)) {
            throw new IndexOutOfBoundsException("length and/or offset parameters invalid");
        }

        // Capped at free space: with capacity 8, size 6 and length 5, only 2 values are added.
        int numValuesAdded = Math.min(mData.length - mSize, length);
        if (numValuesAdded == 0) {
            return 0;
        }

        // Check to see if we should wrap around writing at the end of the array.
        if (mWriteIndex + numValuesAdded > mData.length) {
            // Example: capacity 8, write index 6, 5 values. Two go to 6..7, then 3 go to 0..2, and
            // the write index becomes 3.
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
     * @link numValues}, {@link #capacity()}, and the current size.
     * If {@param length} is larger than {@link #capacity()}, then only the values
     * that fit within the buffer will be returned.
     */
    public synchronized int peek(short[] dest, int numValues) throws IllegalArgumentException {
        return peekInto(dest, 0, numValues);
    }

    private synchronized int peekInto(short[] dest, int destOffset, int numValues)
            throws IllegalArgumentException {
        if (dest == null) {
            throw new IllegalArgumentException("destination array is null!");
        }

        // Bounded by stored size, dest.length and numValues.
        int numValuesToPeek = Math.min(Math.min(mSize, dest.length - destOffset), numValues);
        if (numValuesToPeek == 0) {
            return 0;
        }

        // Check to see if we should wrap around reading at the end of the array.
        if (mReadIndex + numValuesToPeek > mData.length) {
            // Copies always start at dest[destOffset], with the wrapped part placed right after
            // the tail part.
            final int overlap = mReadIndex + numValuesToPeek - mData.length;

            // Read from the end of the array first.
            System.arraycopy(mData, mReadIndex, dest, destOffset, mData.length - mReadIndex);
            // Then wrap around to the beginning of the array.
            System.arraycopy(mData, 0, dest, destOffset + mData.length - mReadIndex, overlap);
        } else {
            System.arraycopy(mData, mReadIndex, dest, destOffset, numValuesToPeek);
        }

        checkInternalState();
        return numValuesToPeek;
    }

    /**
     * Remove the start of the buffer.
     *
     * @param numValuesToRemove Number of values to remove from the buffer by incrementing the
     *                          read position.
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

        // Invariant: write index equals (read index + size) mod capacity.
        if ((mReadIndex + mSize) % mData.length != mWriteIndex) {
            throw new RuntimeException("Invalid state: Number of samples store exceeds available "
                    + "size");
        }
    }

    @Override
    public SpotifyWriteProtocol<short[]> getSink() {
        return null;
    }

    @Override
    public void setSink(SpotifyWriteProtocol<short[]> sink) {

    }
}
