package com.amazon.mobile.mash.appcontext;

import android.content.Context;

/**
 * The base class for the capability manager: a plain manager reports no capability.
 *
 */
public class CapabilityManager {


    public Context mApplicationContext;

    public CapabilityManager(Context context) {

        // The application context is stored so the manager outlives no activity.
        mApplicationContext = context.getApplicationContext();
		// This runs before any subclass constructor body, so subclass fields are still unset when
		// init receives this.
		Capability.init(this);
    }

	/**
	 * Return whether it is available to show Amazon Points. Implement the method in the child class.
	 */
    public boolean isAvailableShowAmazonPoints() {
        return false;
    }

	/**
	 * Return whether it is available to show Notification settings. Implement the method in the child class.
	 */
    public boolean isAvailableShowNotificationSettings() {
        return false;
    }


}
