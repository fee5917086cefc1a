/*
 * Runs the base application startup first, then builds a CMSManager on the application context to
 * add quick links.
 */
package com.amazon.windowshop.kindleclient.android;

import com.amazon.windowshop.android.WindowshopApplication;
import com.amazon.windowshop.kindleclient.mlt.CMSManager;

public class KindleApplication extends WindowshopApplication {

	@Override
    public void onCreate() {
		super.onCreate();
		final CMSManager cmsManager = new CMSManager(getApplicationContext());
		cmsManager.addQuickLinks();
	}
}
