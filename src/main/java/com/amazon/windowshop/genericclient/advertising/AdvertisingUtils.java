/*
 * Fetches the device's advertising identifier and limit-ad-tracking flag from Google Play Services
 * and copies them into a small value object. getAdvertisingInfo makes a blocking Play Services
 * call, so callers run it off the main thread. When any of the three caught exceptions occurs, it
 * logs a warning and returns null instead of an object.
 */
package com.amazon.windowshop.genericclient.advertising;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * AdvertisingUtils is used to fetch the advertiser id through Google play services
 */
public class AdvertisingUtils {

    private static final String TAG = "AdvertisingUtils";

    /**
     * getAdvertisingInfo will fetch the advertising info through Google Play Services
     *
     * @param context: The context to be used
     * @return AndroidAdvertisingInfo, or null if it could not be fetched
     */
    public AndroidAdvertisingInfo getAdvertisingInfo(final Context context) {
        Log.d(TAG, "Fetching android advertising id information from Google Play Services.");
        // Stays null if any caught exception fires, which makes the method return null.
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.w(TAG, "Google play service is not available on this device.", e);
        } catch (GooglePlayServicesRepairableException e) {
            // For the repairable case, the log includes the connection status code.
            Log.w(TAG, String.format(
                    "Unable to connect to Google Play Services. Connection status code:%d",
                    e.getConnectionStatusCode()), e);
        } catch (IOException e) {
            Log.w(TAG, "Unable to conntect to Google Play Services");
        }

        AndroidAdvertisingInfo advertisingInfo = null;
        // The nested class's private fields can be written directly because it is enclosed by this
        // class.
        if (adInfo != null) {
            advertisingInfo = new AndroidAdvertisingInfo();
            advertisingInfo.adId = adInfo.getId();
            advertisingInfo.isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
        }

        return advertisingInfo;
    }

    /**
     * Read-only holder with no setters, so only AdvertisingUtils fills in its fields.
     */
    public static class AndroidAdvertisingInfo {
        private String adId = null;
        private boolean isLimitAdTrackingEnabled = false;

        public String getAdId() {
            return adId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return isLimitAdTrackingEnabled;
        }
    }

}
