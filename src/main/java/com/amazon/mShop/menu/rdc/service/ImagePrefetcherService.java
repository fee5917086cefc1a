package com.amazon.mShop.menu.rdc.service;

import com.squareup.picasso.Target;

/**
 * Fetches and caches the images of menu items (promo slots).
 */
public interface ImagePrefetcherService {
    /**
     * @return true when the image at url is already cached; otherwise starts fetching it and,
     *     once it has arrived, asks the menu of groupName to update.
     */
    boolean checkForCachedImageAndPrefetch(String url, String groupName);

    /**
     * Loads the image at url into target, on the main thread.
     */
    void getImageDrawable(String url, Target target);
}
