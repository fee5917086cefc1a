package com.amazon.sics;

import android.graphics.Bitmap;

/**
 * Holds the decoded images of the available images.
 */
interface IImageBufferCache {

    void put(IFileIdentifier fileId, Bitmap bitmap);

    /**
     * Lets go of the image's decoded copy; its memory is freed on the next {@link #trim()}, once
     * the drawables shown from it are replaced.
     */
    void release(IFileIdentifier fileId);

    int size();

    /**
     * Frees the memory of the released images.
     */
    void trim();
}
