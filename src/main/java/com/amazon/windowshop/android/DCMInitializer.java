package com.amazon.windowshop.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.Device;

/**
 * Sets the preferred marketplace for Digital Content Metrics.
 * <p>
 * Intent is to use the marketplace based on current locale - to
 * identify which marketplace the metric should go to.
 */
public class DCMInitializer {
    private static final String TAG = DCMInitializer.class.getSimpleName();

    /**
     * Sets the obfuscated marketplace id of the current locale as the preferred
     * marketplace of AndroidMetricsFactoryImpl. Does nothing on Kindle devices.
     * @param context context
     */
    public static void updatePreferredMarketplace(final Context context) {
        if (!Device.isKindle()) {
            try {
                // The id is looked up for the current WindowshopLocale, not the device default
                // locale.
                final String obfuscatedMarketplace = ConfigUtils.getStringForSpecificLocale(
                        context, R.string.config_marketplace_obfuscated_id, WindowshopLocale.getCurrent());
                // An empty or missing id leaves any previously set preferred marketplace
                // unchanged.
                if (!TextUtils.isEmpty(obfuscatedMarketplace)) {
                    AndroidMetricsFactoryImpl.setPreferredMarketplace(context, obfuscatedMarketplace);
                }
            } catch (Exception e) {
                Log.e(TAG, "Could not update preferred marketplace : ", e);
            }
        }
    }
}
