/*
 * Keeps bitmaps in two cache levels: an in-memory LRU sized at one sixteenth of the heap, and
 * behind it a 10 MB disk LRU whose single value per key stores the image as Base64 text of a PNG.
 * Reads check memory first, then disk, and copy disk hits into memory; writes go to both levels. A
 * set of keys known to be on disk is shared by the read and write paths, so a write can confirm
 * the image is present without decoding it again. One instance is shared through getInstance, and
 * construction throws if the cache directory or the disk cache cannot be opened.
 */
package com.amazon.mShop.cardsselection.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * A bitmap cache that caches complete bitmap in disk
 */
public class BitmapCache {
    private static final String DISK_CACHE_SUBDIR = "cards_template";
    /**
     * Passed to DiskLruCache.open, which discards the existing entries when this version differs
     * from the one recorded in its journal.
     */
    private static final int DISK_CACHE_APP_VERSION = 1;
    /**
     * Each entry holds one value, written and read at index 0.
     */
    private static final int DISK_CACHE_VALUE_COUNT = 1;
    /**
     * Upper bound for the disk cache: 1024 * 1024 * 10 = 10,485,760 bytes.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10;

    private LruCache<String, Bitmap> memoryCache;
    private DiskLruCache diskLruCache;
    /**
     * Filled by successful disk writes and reads and never cleared, so it can still hold keys the
     * disk cache has since evicted; this is why the write path also checks isOnDisk.
     */
    private Set<String> imagesInDiskCache = new HashSet<>();

    private static BitmapCache instance;

    /**
     * The first successful call creates the instance, and later calls return it and ignore their
     * context; if the constructor throws, instance stays null and the next call tries again.
     */
    public static BitmapCache getInstance(Context context) throws Exception {
        if (instance == null) {
            instance = new BitmapCache(context);
        }
        return instance;
    }

    private BitmapCache(Context context) throws Exception {
        // The heap limit is taken in kilobytes so that the LRU capacity and sizeOf use the same
        // unit; for example, a 256 MB heap gives 262,144 KB and a cache of 16,384 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/16th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 16;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Each bitmap is weighed by its pixel bytes in KB; a 100x100 ARGB_8888 bitmap is
                // 40,000 bytes and counts as 39 after integer division.
                return bitmap.getByteCount() / 1024;
            }
        };

        File cacheDir = getCacheDir(context, DISK_CACHE_SUBDIR);
        // getCacheDir returns null when the directory neither exists nor can be created.
        if (cacheDir == null) {
            throw new Exception("Cache Directory could not be created");
        }
        try {
            diskLruCache = DiskLruCache.open(cacheDir, DISK_CACHE_APP_VERSION, DISK_CACHE_VALUE_COUNT, DISK_CACHE_SIZE);
        } catch (IOException ioex) {
            // The IOException is replaced by a plain Exception, so callers of getInstance see only
            // this message.
            throw new Exception("Exception in DiskLruCache.open()");
        }

    }

    public Bitmap getBitmapFromCache(String key) {
        // A null or empty key returns null without touching either cache.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Bitmap bitmap = getBitmapFromMemCache(key);
        if (bitmap != null) {
            return bitmap;
        }

        // On a memory miss the disk copy is decoded and promoted into memory, so the next lookup
        // for this key skips the disk.
        bitmap = getBitmapFromDiskCache(key);
        if (bitmap != null) {
            addBitmapToMemCache(key, bitmap);
        }
        return bitmap;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return;
        }
        // Memory is written first, then disk; the boolean from the disk write is dropped, so a
        // failed disk store goes unreported.
        addBitmapToMemCache(key, bitmap);
        addBitmapToDiskCache(key, bitmap);
    }

    private void addBitmapToMemCache(String key, Bitmap bitmap) {
        // An existing memory entry is kept rather than replaced, so a newer bitmap stored under
        // the same key does not overwrite it in memory.
        if ((getBitmapFromMemCache(key)) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    private Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    private boolean isOnDisk(String key) {
        try {
            // A null Value means there is no readable entry, and an I/O error is also treated as
            // absent.
            return diskLruCache.get(key) != null;
        } catch (IOException e) {
            return false;
        }
    }

    private boolean addBitmapToDiskCache(String key, Bitmap bitmap) {
        boolean saved = false;
        // The write is skipped, and true returned, when the key is remembered and still on disk,
        // or when the disk entry decodes to a bitmap; in every other case the image is encoded and
        // stored.
        if (!(imagesInDiskCache.contains(key) && isOnDisk(key)) && getBitmapFromDiskCache(key) == null) {
            DiskLruCache.Editor editor = null;
            try
            {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality argument; the bytes are Base64-encoded
                // because the entry is stored as a string.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                String base64String = Base64.encodeToString(byteArray, Base64.DEFAULT);
                editor = diskLruCache.edit(key);
                editor.set(0, base64String);
                editor.commit();
                // commit publishes the entry, and flush writes the journal so that the journal on
                // disk records it.
                diskLruCache.flush();
                saved = true;
                imagesInDiskCache.add(key);
            }
            catch (Exception ex)
            {
                //unable to store an image into disk
                if (editor != null) {
                    // Aborting releases the pending edit; while an edit is open, DiskLruCache.edit
                    // returns null for the same key.
                    editor.abortUnlessCommitted();
                }
                saved = false;
            }
        }
        else {
            saved = true;
        }
        return saved;
    }

    private Bitmap getBitmapFromDiskCache(String key) {
        Bitmap bitmap = null;
        try {
            DiskLruCache.Value value = diskLruCache.get(key);
            if (value != null) {
                String imageString = value.getString(0);
                if (imageString != null) {
                    byte[] b = Base64.decode(imageString, Base64.DEFAULT);
                    // decodeByteArray returns null for bytes it cannot decode, and that is treated
                    // as a miss, the same as a thrown exception.
                    bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                }
            }
        }
        catch (Exception exception) {
            // treated as a cache miss
        }
        if (bitmap != null) {
            imagesInDiskCache.add(key);
        }
        return bitmap;
    }

    // Helpers Method

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     *
     * @param context
     *         The context to use
     * @param uniqueName
     *         A unique directory name to append to the cache dir
     * @return The cache dir
     **/
    private static File getCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        final File externalCacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable() ? context.getExternalCacheDir() : null;
        // Whenever the external cache directory came back null, the internal cache directory is
        // used instead.
        final String cachePath = externalCacheDir != null ? externalCacheDir.getPath()
                : context.getCacheDir().getPath();

        // mkdir creates only the last path segment, so the parent cache path must already exist.
        File dir = new File(cachePath + File.separator + uniqueName);
        boolean exists =  dir.exists();
        if (!exists)
        {
            //create directory if it doesn't exists
            exists = dir.mkdir();
        }

        if (exists)
        {
            return dir;
        }
        else
        {
            //unable to create a directory
            return null;
        }
    }
}
