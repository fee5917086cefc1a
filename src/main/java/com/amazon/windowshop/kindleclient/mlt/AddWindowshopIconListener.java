package com.amazon.windowshop.kindleclient.mlt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * {@link BroadcastReceiver} adding the Windowshop icon
 */
public class AddWindowshopIconListener extends BroadcastReceiver {

	/**
	 * Adds the Windowshop icon to the Carousel
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A new CMSManager is built for each broadcast, and nothing is kept between broadcasts.
		final CMSManager cmsManager = new CMSManager(context);
		cmsManager.addWindowshopIconToCarousel();
	}
}
