package com.amazon.windowshop.fling.cache;

import android.graphics.drawable.Drawable;

/**
 * Listens for when the cache loads images and provides them to clients for drawing.
 * 
 * @param <T> The type of the container for multiple images. For ListView, this is usually the 
 * Adapter.
 */
public interface CacheListener<T> {
    /**
     * Called whenever an image becomes available in the {@link AbsListViewImageCache} and has been already retrieved and converted
     * to a {@link Drawable}.
     * 
     * @param cacheable The object that originally asked for the image.
     * @param drawable The retrieved {@link Drawable}.
     */
    public void onImageAvailable(T cacheable, Drawable drawable);

    /**
     * Called whenever an image becomes unavailable in the {@link AbsListViewImageCache} and cannot be retrieved.
     * 
     * @param cacheable The object that originally asked for the image.
     */
    public void onImageUnavailable(T cacheable);
}
