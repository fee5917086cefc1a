/*
 * Pairs a header byte array with a direct ByteBuffer of image bytes and its size. The buffer is
 * released through JniUtils when free is called.
 */
package com.amazon.sics;

import java.nio.ByteBuffer;

final class ImageBytesWrapper {
    private final byte[] header;
    private final ByteBuffer imageBytes;
    private final int imageBytesSize;
    private boolean freed;

    public ImageBytesWrapper(final byte[] header, final ByteBuffer imageBytes, final int imageBytesSize) {
        this.header = header;
        this.imageBytes = imageBytes;
        this.imageBytesSize = imageBytesSize;
        this.freed = false;
    }

    public byte[] getHeader() {
        return this.header;
    }

    public ByteBuffer getImageByteBuffer() {
        return this.imageBytes;
    }

    public int getSize() {
        return this.imageBytesSize;
    }

    /** You MUST call this when done using the image bytes. */
    public void free() {
        // The freed flag makes repeated free calls do nothing; only the first one releases the
        // direct buffer.
        if (!this.freed) {
            this.freed = true;
            JniUtils.freeDirectByteBuffer(imageBytes);
        }
    }
}
