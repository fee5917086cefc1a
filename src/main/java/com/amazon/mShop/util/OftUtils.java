package com.amazon.mShop.util;

import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

/**
 * Hides details regarding the availability of the Oft feature. Use this class
 * instead of depending on any availability preferences.
 * 
 */
public class OftUtils {

	/**
	 * Null means not probed yet; after the first call the result is kept for as long as the class
	 * stays loaded.
	 */
	private static Boolean sIsFeatureAvailableInBuild = null;

	/**
	 * Returns true if the Oft feature is available in this build.
	 * Returns false otherwise.
	 * 
	 * @return true if the feature is available in this build and false
	 *         otherwise
	 */
	public static boolean isAvailable() {
		return isFeatureAvailableInBuild();
	}

	/**
	 * Determines if the feature is available in this build of mShop. This
	 * cannot determine if the information required by the feature is available
	 * on the device.
	 * 
	 * @return true if the Oft feature is available in this build
	 */
	private static boolean isFeatureAvailableInBuild() {
		if (sIsFeatureAvailableInBuild == null) {

			// Passing false for initialize only checks that the class can be found, without
			// running its static code.
			try {
				// The Oft source code may not be present on all
				// versions of builds.
				Class.forName("com.amazon.mShop.oft.SetupActivity",
						false, OftUtils.class.getClassLoader());
				sIsFeatureAvailableInBuild = true;
			} catch (ClassNotFoundException e) {
				// Logged only in debug builds; other builds record the absence without logging.
				if (DebugSettings.DEBUG_ENABLED) {
					Log.i("OftUtils",
							"Oft is not available in this build", e);
				}
				sIsFeatureAvailableInBuild = false;
			}
		}
		return sIsFeatureAvailableInBuild;
	}
}
