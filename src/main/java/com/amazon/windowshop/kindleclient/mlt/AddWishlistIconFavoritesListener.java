package com.amazon.windowshop.kindleclient.mlt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * {@link BroadcastReceiver} adding the wishlist icon to favorites
 */
public class AddWishlistIconFavoritesListener extends BroadcastReceiver {

	/**
	 * Adds wishlist recommendation to favorites
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A new CMSManager is built for each broadcast, and nothing is kept between broadcasts.
		final CMSManager cmsManager = new CMSManager(context);
		cmsManager.addWishlistIconToFavorites();
	}
}
