package com.amazon.windowshop.kindleclient.mlt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * {@link BroadcastReceiver} handling account removal
 */
public class AccountRemoveListener extends BroadcastReceiver {

	/**
	 * Deals with a removed account by removing recommendations.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A new CMSManager is built for each broadcast, and nothing is kept between broadcasts.
		final CMSManager cmsManager = new CMSManager(context);
		cmsManager.removeRecommendation();
	}
}
