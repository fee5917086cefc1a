package com.amazon.mShop.cardselection.impl.image;

import android.graphics.Bitmap;

import com.amazon.mShop.cardselection.api.models.ImageModel;

/**
 * Lets the owner of an {@link ImageWrapper} supply cached bitmaps and follow the loading of each
 * image.
 */
public interface ImageDelegate {

    /**
     * @return the cached bitmap of the image, or null
     */
    Bitmap getCachedImage(ImageModel image);

    void imageLoading(ImageModel image);

    void imageLoaded(ImageModel image, Bitmap bitmap);

    void imageFailedToLoad(ImageModel image);
}
