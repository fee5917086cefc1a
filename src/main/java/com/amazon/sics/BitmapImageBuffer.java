/*
 * Image buffer backed by one ARGB_8888 Bitmap at the maximum width and height. Acquiring locks the
 * bitmap's pixels through JniUtils and installs them as the base buffer before the superclass
 * acquire runs. Releasing unlocks the pixels and clears the base buffer before the superclass
 * release. Drawables are built over the same bitmap using the current descriptor's size.
 */
package com.amazon.sics;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;

final class BitmapImageBuffer extends BaseImageBuffer {
    private final Bitmap bitmapData;

    public BitmapImageBuffer(Lock mutex,
                             int maxWidth,
                             int maxHeight,
                             ISicsImageBufferAllocator allocator) {
        super(mutex, maxWidth, maxHeight, null, allocator);
        // Allocated once at the maximum size, so every image placed in this buffer shares the same
        // bitmap whatever its own dimensions.
        this.bitmapData = Bitmap.createBitmap(getMaxWidth(), getMaxHeight(), Bitmap.Config.ARGB_8888);
    }

    @Override
    public IDrawableBuilder getDrawableBuilder(Resources resources) {
        IImageDescriptor descriptor = getDescriptor();
        // No descriptor yields null. Otherwise the drawable gets the descriptor's width and
        // height, which can be smaller than the bitmap itself.
        return (descriptor != null) ? new SicsBitmapDrawable(resources,
                                                             bitmapData,
                                                             descriptor.getWidth(),
                                                             descriptor.getHeight(),
                                                             descriptor.hasTransparency()) : null;
    }

    @Override
    protected ByteBuffer onAcquireBuffer(IImageBuffer.LockType lockType) {
        // A null pixel buffer is treated as fatal instead of passing an empty buffer on to the
        // superclass.
        ByteBuffer bitmapBytes = JniUtils.lockJavaBitmap(bitmapData);
        if (bitmapBytes == null) {
            throw new RuntimeException("Received null java bitmap!");
        }

        setBuffer(bitmapBytes);
        return super.onAcquireBuffer(lockType);
    }

    @Override
    protected void onReleaseBuffer() {
        JniUtils.unlockJavaBitmap(bitmapData);
        setBuffer(null);
        super.onReleaseBuffer();
    }

    @Override
    public void recycle() {
        this.bitmapData.recycle();
    }

    public void copyTo(Buffer dst) {
        bitmapData.copyPixelsToBuffer(dst);
    }
}
