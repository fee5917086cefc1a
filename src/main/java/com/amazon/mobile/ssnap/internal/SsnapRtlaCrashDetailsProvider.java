package com.amazon.mobile.ssnap.internal;

import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.device.crashmanager.rtla.RtlaCrashDetailsCollectable;
import com.amazon.mShop.crash.RtlaCrashDetailsProvider;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

/**
 * Crash details provider that reports the SSNAP feature name as page information while it is set.
 */
public class SsnapRtlaCrashDetailsProvider extends RtlaCrashDetailsProvider {

    /** The singleton rtla crash details provider instance. */
    private static SsnapRtlaCrashDetailsProvider sSsnapRtlaCrashDetailsProvider = null;

    /**
     * Reported as the page type whenever a feature name is set.
     */
    private static final String PAGE_TYPE_SSNAP = "SSNAP";

    private String mFeatureName;

    /**
     * Creates a new rtla crash details provider.
     *
     * @param localization
     *          The localization service implementation.
     */
    SsnapRtlaCrashDetailsProvider(Localization localization) {
        super(localization);
    }

    /**
     * Gets the rtla crash details provider instance.
     * <p>
     * If the instance does not exist yet, it will be created and registered as crash details collector.
     * Otherwise, the already created instance will be returned instead of creating a new one.
     *
     * @return
     *          The rtla crash details provider instance.
     */
    public static SsnapRtlaCrashDetailsProvider getInstance() {
        // The first call creates the instance and registers it with the crash helper; later calls
        // reuse it, so it is registered only once.
        if (sSsnapRtlaCrashDetailsProvider == null) {
            sSsnapRtlaCrashDetailsProvider =
                    new SsnapRtlaCrashDetailsProvider(ShopKitProvider.getService(Localization.class));
            CrashDetectionHelper.getInstance().appendCrashDetailsCollector(
                    new RtlaCrashDetailsCollectable(sSsnapRtlaCrashDetailsProvider));
        }

        return sSsnapRtlaCrashDetailsProvider;
    }

    @Override
    public String getPageType() {
        // While a feature name is set, the page type is "SSNAP" and the sub page type is the
        // feature name; otherwise the base provider's values are used.
        if (mFeatureName != null) {
            return PAGE_TYPE_SSNAP;
        }
        return super.getPageType();
    }

    @Override
    public String getSubPageType() {
        if (mFeatureName != null) {
            return mFeatureName;
        }
        return super.getSubPageType();
    }

    /**
     * Set the feature name that may have crashed
     */
    public void setFeatureName(final String featureName) {
        mFeatureName = featureName;
    }

    /**
     * Reset the feature name
     */
    public void reset() {
        // Clearing to null makes both getters fall back to the base provider again.
        setFeatureName(null);
    }
}
