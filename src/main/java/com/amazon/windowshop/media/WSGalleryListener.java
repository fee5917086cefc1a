/*
 * Callback contract that hands an implementer a gallery bitmap together with its target ImageView.
 */
package com.amazon.windowshop.media;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface WSGalleryListener {
	
	public void onGalleryBitmapReceived(final Bitmap bitmap, final ImageView imageView);
	
}
