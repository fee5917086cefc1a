package com.amazon.mShop.appstore;

import android.util.Log;

/**
 * Process-wide singleton holding one flag, false until setIsBanjoEnabled is called.
 */
public final class AppstoreBanjoFeature {
    private static final String LOG_TAG = "AppstoreBanjoFeature";
    private static final AppstoreBanjoFeature  instance = new AppstoreBanjoFeature();
    private boolean isBanjoEnabled;

    private AppstoreBanjoFeature() {

    }

    public static AppstoreBanjoFeature getInstance() {
        return instance;
    }

    /**
     * @return True, if the banjo feature is enabled. False otherwise.
     */
    public boolean isBanjoEnabled() {
        // The log text names isBanjoSurface, but it reports the stored isBanjoEnabled flag.
        Log.d(LOG_TAG, "Calling isBanjoSurface with banjoEnabled = "+ isBanjoEnabled);
        return isBanjoEnabled;
    }

    /**
     * Triggers based on if its banjo surface.
     *
     * @param isBanjoSurface true if its banjo surface
     */
    public void setIsBanjoEnabled(final boolean isBanjoSurface) {
        Log.d(LOG_TAG, "Calling setIsBanjoSurface with isBanjoSurface = " + isBanjoSurface);
        this.isBanjoEnabled = isBanjoSurface;
    }
}
