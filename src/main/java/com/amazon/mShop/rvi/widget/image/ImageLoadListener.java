package com.amazon.mShop.rvi.widget.image;

import android.graphics.Bitmap;

import com.amazon.mShop.rvi.widget.models.ImageModel;

/**
 * Lets the owner of an ImageWrapper supply cached bitmaps and collect loaded ones, keyed by
 * ImageModel.
 */
public interface ImageLoadListener {
	//asked by the ImageWrapper for a cached bitmap of the image before it loads the image itself
	public Bitmap getImageFromCache(final ImageModel image);
	//callback in case any image was loaded by the ImageWrapper
	public void imageLoaded(final ImageModel image, final Bitmap bitmap);
}
