package com.amazon.windowshop.media;

import android.graphics.Bitmap;

/**
 * Callbacks for bitmaps and image list updates from WSGallery.WSGalleryDelayImages.
 */
public interface GalleryImageItemsListener {

    // the 2nd parameter is the position in the list.
    public void onGalleryBitmapReceived(Bitmap bp, int position);

    public void onUpdateImages(WSGallery.WSGalleryDelayImages images);
}
