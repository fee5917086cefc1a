package com.amazon.mShop.util;

import android.content.Context;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

import java.util.regex.Pattern;

public class DashUtils {

	/**
	 * Regular expression for a http Dash setup URL.
	 */
	static final Pattern AMAZON_DASH_HTTP_SETUP_URL_REGEXP
		= Pattern.compile("http(s)?://(www.)?amazon\\.[a-z\\.]+/dash/setupnotavailable.*",
		Pattern.CASE_INSENSITIVE);
	
	/**
	 * Null means not probed yet; the first isAvailable() call fills it and later calls reuse the
	 * result.
	 */
	private static Boolean sIsFeatureAvailableInBuild = null;
	
	/**
	 * Returns true if the dash feature is available in this build.
	 * Returns false otherwise.
	 * 
	 */
	public static boolean isAvailable() {
		return isFeatureAvailableInBuild();
	}
	
	/**
	 * Determines if the feature is available in this build of mShop. This
	 * cannot determine if the information required by the feature is available
	 * on the device.
	 * 
	 * 
	 * @return true if the Dash feature is available in this build
	 */
	private static boolean isFeatureAvailableInBuild() {
		if (sIsFeatureAvailableInBuild == null) {
			
			try{
				// Passing false for initialize only checks that the class can be found, without
				// running its static code.
				Class.forName("com.amazon.mShop.dash.DashSetupActivity",
						false,
						DashUtils.class.getClassLoader());
				sIsFeatureAvailableInBuild = true;
			} catch (ClassNotFoundException e) {
				if (DebugSettings.DEBUG_ENABLED) {
					Log.i("DashUtils", 
							"Dash is not available in this build", e);
				}
				sIsFeatureAvailableInBuild = false;
			}
		}
		return sIsFeatureAvailableInBuild;
	}
	
	/**
     * Processes an http Dash setup URL or a URI string with a "amzndash" scheme and "setup" host
     * by starting the Dash setup activity. Returns false if the link was not handled.
     */
    public static boolean handleAmznDashLink(Context activity, String uri) {
        final boolean success;
        // Empty URIs, and builds without Dash, return false before any parsing.
        if (Util.isEmpty(uri) || !isAvailable()) {
            success = false;
        } else {
        	// deviceType is read once from the query string and passed on for both link forms; it
        	// is null when the parameter is absent.
        	final UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(uri);
            final String deviceType = sanitizer.getValue("deviceType");
            // matches() requires the whole string to fit, ignoring case; any suffix after
            // "/dash/setupnotavailable", such as a query string, is allowed.
            if (AMAZON_DASH_HTTP_SETUP_URL_REGEXP.matcher(uri).matches()) {
            	ActivityUtils.startDashSetupActivity(activity, deviceType);
                success = true;
            } else {
            	
            	Uri amznUri = Uri.parse(uri);
            	if ("amzndash".equalsIgnoreCase(amznUri.getScheme())) {
            		String cmd = amznUri.getHost();
            		if ("setup".equalsIgnoreCase(cmd)) {
            			ActivityUtils.startDashSetupActivity(activity, deviceType);
            			success = true;
            		} else {
            			success = false;
            		}
            	} else {
            		success = false;
            	}
            }
        }
        return success;
    }
    
}
