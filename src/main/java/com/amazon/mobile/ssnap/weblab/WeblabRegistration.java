/*
 * Collects weblab names from the feature integration file and registers each with the Redstone
 * weblab controller, defaulting to control. The names come from each feature profile's launch
 * weblab, native weblabs and ABS config. They are merged into a set, so a name shared by several
 * profiles is added once. The constructor runs Dagger injection, so the injected fields are set
 * before registerWeblabs can be called. A failed add is logged, throws in debug builds, and stops
 * registration of the remaining names.
 */
package com.amazon.mobile.ssnap.weblab;

import android.util.Log;

import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureProfile;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 *  Registers the dynamic weblabs listed in the feature integration file
 */
public class WeblabRegistration {

    private static final String TAG = WeblabRegistration.class.getSimpleName();

    @Inject
    Debuggability mDebuggability;

    @Inject
    FeatureIntegrationFileManager mFeatureIntegrationFileManager;

    @Inject
    SsnapMetricsHelper mSsnapMetricsHelper;

    /**
     * The public constructor passes the controller singleton; the package-private one accepts any
     * controller.
     */
    private final RedstoneWeblabController mRedstoneWeblabController;

    public WeblabRegistration() {
        this(RedstoneWeblabController.getInstance());
    }

    WeblabRegistration(RedstoneWeblabController redstoneWeblabController) {
        SsnapComponentProvider.create().getComponent().inject(this);
        mRedstoneWeblabController = redstoneWeblabController;
    }

    private Set<String> getWeblabsFromFeatureIntegrationFile() {
        Set<String> weblabNameSet = new HashSet<>();

        // The launch name and the ABS config are null-checked before use. Native weblab names are
        // added as the profile returns them, and the ABS weblab name itself is not checked.
        for (MShopFeatureProfile featureProfile : mFeatureIntegrationFileManager.getFeatureIntegrationFile().getFeatures().values()) {
            // launch weblab
            if (featureProfile.getLaunchWeblabName() != null) {
                weblabNameSet.add(featureProfile.getLaunchWeblabName());
            }

            // native feature weblabs
            weblabNameSet.addAll(featureProfile.getNativeWeblabNames());

            // ABS feature weblabs
            if (featureProfile.getAbsFeatureConfig() != null) {
                weblabNameSet.add(featureProfile.getAbsFeatureConfig().getWeblabName());
            }
        }

        // The file is fetched again here only to read its version for the log line.
        Log.d(TAG, String.format("Fetched %d weblabs from the ssnap FIF version %s", weblabNameSet.size(), mFeatureIntegrationFileManager.getFeatureIntegrationFile().getVersion()));
        return weblabNameSet;
    }

    public void registerWeblabs() {
        //dynamic weblabs
        for (String dynamicWeblabName : getWeblabsFromFeatureIntegrationFile()) {
            Log.d(TAG, "Adding ssnap dynamic weblab " + dynamicWeblabName);
            // addWeblab reports failure by returning false. In release builds the break then
            // leaves every name not yet visited unregistered. In debug builds the throw from
            // logErrorAndCrashDebugBuild ends the loop before the break is reached.
            if (!mRedstoneWeblabController.addWeblab(dynamicWeblabName, SsnapWeblab.C)) {
                Exception e = new RuntimeException("Failed to add ssnap dynamic weblab " + dynamicWeblabName);
                logErrorAndCrashDebugBuild(TAG, e, e.getMessage());
                break;
            }
        }
    }

    /**
     * Always logs at error level. Only debug builds then rethrow, wrapped in a RuntimeException
     * that carries the same message, and this propagates out of registerWeblabs.
     */
    void logErrorAndCrashDebugBuild(String tag, Exception exception, String errorMessage) {
        Log.e(tag, errorMessage, exception);
        //only crash debug builds
        if (mDebuggability.isDebugBuild()) {
            throw new RuntimeException(errorMessage, exception);
        }
    }
}
