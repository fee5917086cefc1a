package com.amazon.mShop.advertising;

import android.content.Context;

import com.amazon.mShop.util.DebugUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Provides the Android advertisement information obtained from Google Play Services.
 */
public class AdvertisingUtils {

    /**
     * Returns Android advertising information from Google Play Services.
     * <p/>
     * This can be a long running procedure so it needs to be called asynchronously.
     * Never call this in the UI thread.
     *
     * @param context the context passed to Google Play Services
     * @return Wrapped advertising id and limit ad tracking setting.
     * Null if there is an error with getting the ID.
     * @see AdvertisingIdClient#getAdvertisingIdInfo(Context)
     */
    public AndroidAdvertisingInfo getAdvertisingInfo(final Context context) {
        DebugUtil.Log.d("AdvertisingUtils", "Fetching android advertising id information from Google Play Services.");
        // Stays null when any of the three caught failures occurs, which is what makes the method
        // return null instead of throwing.
        AdvertisingIdClient.Info adInfo = null;

        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            //Play Services is not available on the device
            DebugUtil.Log.w("AdvertisingUtils", "Google play service is not available on this device.", e);
        } catch (GooglePlayServicesRepairableException e) {
            DebugUtil.Log.w("AdvertisingUtils",
                    String.format("Unable to connect to Google Play Services. Connection status code:%d",
                            e.getConnectionStatusCode())
                    , e);
        } catch (IOException e) {
            //Connection to Google Play Services failed.
            DebugUtil.Log.w("AdvertisingUtils", "Unable to conntect to Google Play Services");
        }

        AndroidAdvertisingInfo androidAdInfo = null;

        // A wrapper is built only after a successful lookup, so callers never get a half-filled
        // object; null means the ID could not be obtained.
        if (adInfo != null) {
            androidAdInfo = new AndroidAdvertisingInfo();
            androidAdInfo.adId = adInfo.getId();
            androidAdInfo.isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
        }

        return androidAdInfo;
    }

    /**
     * The fields are written only by AdvertisingUtils; other code can read them through the
     * getters but cannot change them.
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
