package com.amazon.windowshop.cache;

import android.graphics.drawable.Drawable;

/**
 * Listener for image cache events.
 * @param <T> The type of picasso item.
 */
public interface CacheListener<T>
{
    /**
     * Fired when an image is resolved successfully.
     *
     * @param pictureForItem The backing object associated with the supplied index.
     * @param drawable The resolved drawable.
     */
    void onImageAvailable(T pictureForItem, Drawable drawable);

    /**
     * Fired when a previously resolved image is pruned from the cache.
     *
     * @param pictureForItem The backing object associated with the supplied index.
     */
    void onImageUnavailable(T pictureForItem);
}
