/*
 * Builds the SSNAP-specific key/value details attached to a crash report: the platform SSNAP
 * version prefixed with "v", plus the bound feature's name and package version. Collection never
 * throws; a failure is logged, and the entries added before it are still returned.
 */
package com.amazon.mobile.ssnap.internal;

import com.amazon.device.crashmanager.CrashDetailsCollectable;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SsnapCrashDetailsCollectable implements CrashDetailsCollectable {

    public static final String TAG = SsnapCrashDetailsCollectable.class.getSimpleName();

    static final String SSNAP_VERSION_PREFIX = "v";

    static final String SSNAP_VERSION = "SSNAPVersion";

    static final String SSNAP_FEATURE_NAME = "SSNAPFeatureName";

    static final String SSNAP_FEATURE_VERSION = "SSNAPFeatureVersion";

    private Feature mFeature;

    public SsnapCrashDetailsCollectable(final Feature feature) {
        mFeature = feature;
    }

    @Override
    public Map<String, String> collect(final Throwable t) {
        final Map<String, String> details = new HashMap<>();

        // The puts run in order, so a failure stops the later ones only. For example, a null
        // manifest yields a map holding just SSNAPVersion and SSNAPFeatureName, and a null feature
        // leaves only SSNAPVersion.
        try {
            details.put(SSNAP_VERSION, SSNAP_VERSION_PREFIX +
                    SsnapComponentProvider.create().getComponent().getSsnapPlatform().getSsnapVersion());
            details.put(SSNAP_FEATURE_NAME, mFeature.getFeatureName());
            details.put(SSNAP_FEATURE_VERSION, mFeature.getManifest().getPackageVersion());

            Log.d(TAG, "Successfully collected crash details");
        } catch (final Exception exception) {
            Log.e(TAG, "Failed to collect crash details", exception);
        }

        return details;
    }
}
