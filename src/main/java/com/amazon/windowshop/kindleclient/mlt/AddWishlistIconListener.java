package com.amazon.windowshop.kindleclient.mlt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * {@link BroadcastReceiver} adding the wishlist icon to the Carousel
 */
public class AddWishlistIconListener extends BroadcastReceiver {

	/**
	 * Adds wishlist recommendation to Carousel
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Add a new Windowshop MLT-Wishlist Carousel icon to data
		final CMSManager cmsManager = new CMSManager(context);
		// This adds the Carousel icon only. The favorites icon is added by
		// AddWishlistIconFavoritesListener.
		cmsManager.addWishlistIconToCarousel();
	}
}
