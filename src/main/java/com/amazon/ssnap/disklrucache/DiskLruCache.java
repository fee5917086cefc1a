package com.amazon.ssnap.disklrucache;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * SSNAP's disk LRU cache: the served disk LRU cache (com.bumptech.glide.disklrucache) with two
 * additions. A locked cache evicts nothing, so files in use stay until it is unlocked; and an
 * entry's value can be written as a stream.
 */
public final class DiskLruCache implements Closeable {

    /**
     * Writes an entry's value.
     */
    public interface StreamWriter {
        void write(OutputStream stream) throws IOException;
    }

    private final com.bumptech.glide.disklrucache.DiskLruCache mCache;
    private final long mMaxSize;
    private int mLocks;

    private DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache cache, long maxSize) {
        mCache = cache;
        mMaxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(
                com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize), maxSize);
    }

    /**
     * @return the entry, or null if the cache has none for the key
     */
    public Value get(String key) throws IOException {
        final com.bumptech.glide.disklrucache.DiskLruCache.Value value = mCache.get(key);
        return value == null ? null : new Value(value);
    }

    /**
     * @return an editor of the entry, or null if another edit of it is in progress
     */
    public Editor edit(String key) throws IOException {
        final com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = mCache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public boolean remove(String key) throws IOException {
        return mCache.remove(key);
    }

    /**
     * Stops eviction: the cache may grow past its size until {@link #unlockCache()}. Locks nest.
     */
    public synchronized void lockCache() {
        mLocks++;
        mCache.setMaxSize(Long.MAX_VALUE);
    }

    /**
     * Releases one lock; after the last, the cache is trimmed back to its size.
     */
    public synchronized void unlockCache() {
        if (mLocks > 0 && --mLocks == 0) {
            mCache.setMaxSize(mMaxSize);
        }
    }

    public boolean isClosed() {
        return mCache.isClosed();
    }

    public void flush() throws IOException {
        mCache.flush();
    }

    @Override
    public void close() throws IOException {
        mCache.close();
    }

    /**
     * Closes the cache and deletes everything in its directory.
     */
    public void delete() throws IOException {
        mCache.delete();
    }

    /**
     * A snapshot of an entry.
     */
    public static final class Value {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Value mValue;

        Value(com.bumptech.glide.disklrucache.DiskLruCache.Value value) {
            mValue = value;
        }

        public File getFile(int index) {
            return mValue.getFile(index);
        }
    }

    /**
     * Edits an entry; the edit takes effect on {@link #commit()}.
     */
    public static final class Editor {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Editor mEditor;

        Editor(com.bumptech.glide.disklrucache.DiskLruCache.Editor editor) {
            mEditor = editor;
        }

        public Editor set(int index, String value) throws IOException {
            mEditor.set(index, value);
            return this;
        }

        public Editor set(int index, StreamWriter writer) throws IOException {
            try (OutputStream stream = new FileOutputStream(mEditor.getFile(index))) {
                writer.write(stream);
            }
            return this;
        }

        public void commit() throws IOException {
            mEditor.commit();
        }

        public void abort() throws IOException {
            mEditor.abort();
        }
    }
}
