/*
 * Caches bitmaps at two levels: an in-memory LRU measured in kilobytes, and a disk LRU that stores
 * each bitmap as a Base64 string of its PNG bytes. Reads try memory first and fall back to disk,
 * and a disk hit is not copied back into memory. Writes go to both levels, and each level skips
 * keys it already holds. getInstance lazily builds one shared instance, so the Context from the
 * first call fixes the disk directory.
 */
package com.amazon.mShop.rvi.widget.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.LruCache;

import com.amazon.mShop.rvi.widget.RVIException;
import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class BitmapCache {

  private static BitmapCache instance;
  private LruCache<String, Bitmap> memoryCache;
  private DiskLruCache diskLruCache;

  /**
   * Later calls ignore their Context and return the existing instance.
   */
  public static BitmapCache getInstance(Context context) throws RVIException {
    if (instance == null) {
      instance = new BitmapCache(context);
    }
    return instance;
  }

  private BitmapCache(Context context) throws RVIException {
    // Get max available memory in kilobytes
    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

    // Use 1/16 of the available memory for this memory cache.
    final int cacheSize = (int) (maxMemory * 0.0625f);

    // sizeOf returns kilobytes to match the capacity's unit. For example, a 256 MB heap gives
    // 262144 KB, and a sixteenth of that is a 16384 KB cache.
    memoryCache = new LruCache<String, Bitmap>(cacheSize) {
      protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
      }
    };

    File cachePath = getCacheDir(context, "rvi");
    if (cachePath == null) {
      throw new RVIException("Cache Directory could not be created", "FileSystemException");
    }
    try {
      // Each entry holds one value, the Base64 string, and the whole disk cache is capped at 10
      // MB.
      diskLruCache = DiskLruCache.open(cachePath, 1, 1, 10*1024*1024);
    } catch (IOException e) {
      e.printStackTrace();
      throw new RVIException("Exception in DiskLruCache.open()", "FileSystemException");
    }
  }

  public Bitmap getBitmapFromCache(String key) {
    Bitmap bitmap = getBitmapFromMemCache(key);
    if (bitmap == null) {
      bitmap = getBitmapFromDiskCache(key);
    }
    return bitmap;
  }

  public void addBitmapToCache(String key, Bitmap bitmap) {
    addBitmapToMemCache(key, bitmap);
    addBitmapToDiskCache(key, bitmap);
  }

  public void addBitmapToMemCache(String key, Bitmap bitmap) {
    if (getBitmapFromMemCache(key) == null) {
      memoryCache.put(key, bitmap);
    }
  }

  public Bitmap getBitmapFromMemCache(String key) {
    return memoryCache.get(key);
  }

  public boolean addBitmapToDiskCache(String key, Bitmap bitmap) {
    // An existing disk entry is left unchanged and still counts as success, so this returns true.
    if (getBitmapFromDiskCache(key) == null) {
      DiskLruCache.Editor editor = null;
      try {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        editor = diskLruCache.edit(key);
        editor.set(0, Base64.encodeToString(byteArray, Base64.DEFAULT));
        editor.commit();
        diskLruCache.flush();
        return true;
      } catch (Exception ex) {
        ex.printStackTrace();
        if (editor != null) {
          // Aborting releases the entry's edit so a later edit of the same key can proceed.
          editor.abortUnlessCommitted();
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Returns null on a miss, a missing value, or any decode or IO exception.
   */
  public Bitmap getBitmapFromDiskCache(String key) {
    try {
      DiskLruCache.Value value = diskLruCache.get(key);
      if (value != null) {
        String image = value.getString(0);
        if (image != null) {
          byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
          return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  public static File getCacheDir(Context context, String uniqueName) {
    String cachePath;
    // Uses external cache storage when it is mounted or not removable, falling back to internal
    // storage if no external cache directory is returned.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
      File externalCacheDir = context.getExternalCacheDir();
      cachePath = externalCacheDir != null ? externalCacheDir.getPath() : context.getCacheDir().getPath();
    } else {
      cachePath = context.getCacheDir().getPath();
    }
    File file = new File(cachePath + File.separator + uniqueName);
    boolean created = file.exists();
    if (!created) {
      // mkdir creates only the last path component, and a failure makes this return null.
      created = file.mkdir();
    }
    if (!created) {
      return null;
    }
    return file;
  }
}
