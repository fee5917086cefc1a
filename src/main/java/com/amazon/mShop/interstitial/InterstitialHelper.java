package com.amazon.mShop.interstitial;

import com.amazon.mShop.platform.AndroidPlatform;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InterstitialHelper {

    /**
     * Instance variable
     */
    private static InterstitialHelper sInstance = null;
    /**
     * Sleep period as a static final long
     */
    private static final long SLEEP_PERIOD = TimeUnit.DAYS.toMillis(1);

    /**
     * Whether an interstitial is showing
     */
    private AtomicBoolean mIsInterstitialShowing = new AtomicBoolean(false);

    /**
     * Instance accessor
     */
    public static InterstitialHelper getInstance() {
        if (sInstance == null) {
            sInstance = new InterstitialHelper();
        }
        return sInstance;
    }

    /**
     * Readies the helper for a new app start, when no interstitial is showing yet
     */
    public void inititalize() {
        mIsInterstitialShowing.set(false);
    }

    /**
     * Checks whether the any interstitial that the controller is managing can be shown based
     * on the last time it was shown
     *
     * @return true if the current system time - last time interstitial was shown is greater
     * than SLEEP_PERIOD
     */
    public boolean isAnyInterstitialAllowed() {
        final long lastRosDisplayTime = AndroidPlatform.getInstance().getDataStore().getLong(
                "InterstitialLastShown");
        // The gap must be strictly greater than one day (86,400,000 ms). After a show at time T,
        // this is first true at T + 86,400,001 ms. A clock set back before T gives a negative gap
        // and keeps interstitials blocked.
        return (System.currentTimeMillis() - lastRosDisplayTime) > SLEEP_PERIOD;
    }

    /**
     * Interstitial showing callback
     */
    public void interstitialShown() {
        // Must use the same key that isAnyInterstitialAllowed reads, or the one-day wait never
        // takes effect.
        AndroidPlatform.getInstance().getDataStore().putLong("InterstitialLastShown", System.currentTimeMillis());
    }

}
