package com.amazon.mShop.paidreferrals.contactselector;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

/**
 * The contact photos in memory, kept in a retained fragment of the activity so that they outlive a rotation. Holds
 * at most the given number of photos, dropping the least recently used.
 */
public class ContactImageCache extends Fragment {

    private static final String TAG = ContactImageCache.class.getName();

    private LruCache<String, Bitmap> mCache;

    /** The cache of the activity with the given fragment manager, created on first use. */
    public static ContactImageCache getInstance(FragmentManager fragmentManager, int maxEntries) {
        ContactImageCache cache = (ContactImageCache) fragmentManager.findFragmentByTag(TAG);
        if (cache == null) {
            cache = new ContactImageCache();
            fragmentManager.beginTransaction().add(cache, TAG).commitAllowingStateLoss();
        }
        if (cache.mCache == null) {
            cache.mCache = new LruCache<String, Bitmap>(maxEntries);
        }
        return cache;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mCache.get(key);
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && mCache.get(key) == null) {
            mCache.put(key, bitmap);
        }
    }
}
