/*
 * Holds the decoded bitmap of each available image, keyed by identifier, with every access guarded
 * by a lock supplied by the creator. A bitmap replaced by put or removed by release is moved to a
 * released list and is recycled only when trim runs, so drawables still showing it keep working
 * until then. Reaching maxSize only logs a warning; nothing is evicted.
 */
package com.amazon.sics;

import android.graphics.Bitmap;

import com.amazon.sics.sau.Utils;
import com.amazon.sics.sau.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 * The decoded images of a cache's available images, at most maxSize of them.
 */
final class ImageBufferCache implements IImageBufferCache {
    private static final String INTERNAL_TAG = Utils.getTag(ImageBufferCache.class);

    private final Logger log;
    private final Lock lock;
    private final int maxSize;
    private final Map<IFileIdentifier, Bitmap> buffers = new HashMap<IFileIdentifier, Bitmap>();
    private final List<Bitmap> released = new ArrayList<Bitmap>();

    ImageBufferCache(final Lock lock, final String name, final int maxSize, final SicsInternalConfig config) {
        this.log = new Logger(INTERNAL_TAG, name, config.getLogLevel());
        this.lock = lock;
        this.maxSize = maxSize;
    }

    @Override
    public void put(final IFileIdentifier fileId, final Bitmap bitmap) {
        lock.lock();
        try {
            // The limit is only logged, so the map can grow past maxSize.
            if (buffers.size() >= maxSize) {
                log.w("%d images in memory, the most this cache holds.", buffers.size());
            }
            final Bitmap old = buffers.put(fileId, bitmap);
            // A second put for the same identifier queues the earlier bitmap for recycling instead
            // of dropping it without recycling.
            if (old != null) {
                released.add(old);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void release(final IFileIdentifier fileId) {
        lock.lock();
        try {
            final Bitmap bitmap = buffers.remove(fileId);
            if (bitmap != null) {
                released.add(bitmap);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        lock.lock();
        try {
            return buffers.size();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void trim() {
        lock.lock();
        try {
            // Recycles every queued bitmap in one pass. After this, a drawable still built on one
            // of them can no longer be drawn.
            for (Bitmap bitmap : released) {
                bitmap.recycle();
            }
            log.d("Freed %d released images.", released.size());
            released.clear();
        } finally {
            lock.unlock();
        }
    }
}
