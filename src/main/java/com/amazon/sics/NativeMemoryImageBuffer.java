package com.amazon.sics;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;

/**
 * Allocates direct native memory buffer for storing images
 */
final class NativeMemoryImageBuffer extends BaseImageBuffer {
    private final SicsImageFormat format;

    public NativeMemoryImageBuffer(Lock acquireLock, int maxWidth, int maxHeight, SicsImageFormat format, ISicsImageBufferAllocator allocator) {
        // The buffer is sized for the largest image in this format, and onAcquireBuffer uses the
        // same size as its limit.
        super(acquireLock, maxWidth, maxHeight, JniUtils.createDirectByteBuffer(format.getSizeInBytes(maxWidth, maxHeight)), allocator);
        this.format = format;
    }

    // BaseImageBuffer class overloads
    @Override
    public final void recycle() {

        // Once recycled this does nothing, so the native memory is freed only once.
        if(!isRecycled()) {

            // Make sure no-one else is using the buffers
            ByteBuffer imageBuffer = acquireBuffer(IImageBuffer.LockType.ReadWrite);

            try {
                // Free any native memory resources
                JniUtils.freeDirectByteBuffer(imageBuffer);

                // Now let base class do its thing
                super.recycle();
            }
            finally {
                // Released even when freeing or the base recycle throws.
                releaseBuffer();
            }
        }
    }

    @Override
    protected final ByteBuffer onAcquireBuffer(IImageBuffer.LockType lockType) {

        // Each acquire resets the buffer to the full image with position 0, whatever the previous
        // holder left.
        ByteBuffer byteBuffer = super.onAcquireBuffer(lockType);
        ((Buffer) byteBuffer).limit(format.getSizeInBytes(getMaxWidth(), getMaxHeight()));
        ((Buffer) byteBuffer).position(0);

        return byteBuffer;
    }
}
