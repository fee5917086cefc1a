/*
 * Decides whether this device can run the React Native bridge, and answers true at once when a
 * resource flag turns the check off. Otherwise, the first isSupportedAbi call matches os.arch
 * against unsupported architecture names. For devices that list an x86 ABI, it then tries to load
 * the native libraries. The answer is cached for the life of the instance, while load outcomes
 * persist in private preferences keyed by the SSNAP version.
 */
package com.amazon.mobile.ssnap.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.core.services.context.ContextService;
import com.amazon.mobile.ssnap.R;
import com.amazon.mobile.ssnap.exceptions.SsnapAbiException;
import com.amazon.mobile.ssnap.internal.MShopCrashDetectionHelper;
import com.amazon.mobile.ssnap.internal.core.SsnapApplicationProvider;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.soloader.SoLoader;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.inject.Inject;

public class Availability {
    private static final String TAG = Availability.class.getSimpleName();
    private static final String SHARED_PREFS_NAME = "ssnap-availability";
    private static final String CURRENT_SSNAP_VERSION_KEY = "currentSsnapVersion";
    private static final String IS_SO_FILE_LOADABLE = "isSoFileLoadable";

    /**
     * Matching runs the other way round: an os.arch of "x86" is contained in "x86" and fails,
     * while "x86_64" is contained in none of these names and goes on to the library check.
     */
    static final Set<String> UNSUPPORTED_ARCHITECTURES = ImmutableSet.of(
            "armv5",
            "armv6",
            "x86",
            "i686",
            "mips"
    );

    private final SsnapMetricsHelper mSsnapMetricsHelper;

    private final SsnapPlatform mSsnapPlatform;

    /**
     * Null until the first isSupportedAbi call; after that it holds the cached answer, which is
     * read and written under the instance lock.
     */
    private Boolean mIsSupportedAbi = null;

    private final SharedPreferences mSharedPrefs;

    @Inject
    public Availability(final SsnapMetricsHelper ssnapMetricsHelper, final SsnapPlatform ssnapPlatform) {
        mSharedPrefs = obtainAppContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        mSsnapMetricsHelper = ssnapMetricsHelper;
        mSsnapPlatform = ssnapPlatform;
    }

    public synchronized boolean isAvailable() {
        if (!shouldCheckAbi()) {
            return true;
        }

        return isSupportedAbi();
    }

    private Context obtainAppContext() {
        return ShopKitProvider.getService(ContextService.class).getAppContext();
    }

    protected boolean shouldCheckAbi() {
        return obtainAppContext().getResources().getBoolean(R.bool.should_ssnap_check_abi);
    }

    protected synchronized boolean isSupportedAbi() {
        if (mIsSupportedAbi == null) {
            // Starts as true so the loop only has to flip it; any exception, including a null
            // os.arch, lands in the catch and makes it false.
            mIsSupportedAbi = true;
            try {
                for (String architecture : UNSUPPORTED_ARCHITECTURES) {
                    // Unsupported when an unsupported architecture name contains the reported os.arch
                    if (architecture.contains(DeviceUtil.getOsArch().toLowerCase())) {
                        mIsSupportedAbi = false;
                        break;
                    }
                }
                if (mIsSupportedAbi) {
                    mIsSupportedAbi = getSoFileLoadable();
                }
            } catch (Exception ex) {
                mIsSupportedAbi = false;
            }
            // Logged only on the call that computes the answer, so each instance emits one
            // supported or one not-supported counter.
            logCounterMetricSilently(new SsnapMetricEvent.Builder(mIsSupportedAbi ?
                            SsnapMetricName.ABI_SUPPORTED : SsnapMetricName.ABI_NOT_SUPPORTED)
                            .metadata("DeviceInfo", DeviceUtil.getConsolidatedDeviceInfo())
                            .build()
            );
        }

        return mIsSupportedAbi;
    }

    private void logCounterMetricSilently(final SsnapMetricEvent metricEvent) {
        try {
            mSsnapMetricsHelper.logCounter(metricEvent);
        } catch (Exception exception) {
            Log.e(TAG, "Error occurred while logging metrics", exception);
        }
    }

    /**
     * Reuses the stored flag only when the stored version equals the current one and the flag
     * exists. With current version 6 and nothing stored, the default 0 differs, so 6 is written,
     * the flag is cleared and the ABI scan runs.
     */
    private boolean getSoFileLoadable() {
        final int currentVersion = mSsnapPlatform.getSsnapVersion();
        final int cachedVersion = mSharedPrefs.getInt(CURRENT_SSNAP_VERSION_KEY, 0);
        if (currentVersion == cachedVersion) {
            if (mSharedPrefs.contains(IS_SO_FILE_LOADABLE)) {
                return mSharedPrefs.getBoolean(IS_SO_FILE_LOADABLE, false);
            }
        } else {
            mSharedPrefs.edit().putInt(CURRENT_SSNAP_VERSION_KEY, currentVersion).apply();
            mSharedPrefs.edit().remove(IS_SO_FILE_LOADABLE).apply();
        }
        final String[] supportedAbis = DeviceUtil.getSupportedABIs();
        // Only a device listing an x86 ABI, compared case-insensitively, tries the load; any other
        // device returns true without loading or storing a flag, so a fresh instance scans again.
        for (String supportedAbi : supportedAbis) {
            if (!"x86".equalsIgnoreCase(supportedAbi)) {
                continue;
            }

            try {
                loadSoFiles();
            } catch (Throwable throwable) {
                MShopCrashDetectionHelper.getInstance()
                        .caughtException(new SsnapAbiException("SSNAP-X86-SO-LOAD-FAILED", throwable));
                return false;
            }
            break;
        }

        return true;
    }

    /**
     * Records the outcome before rethrowing, so a failed load is remembered as false for the same
     * version and later checks skip the attempt.
     */
    public void loadSoFiles() throws Throwable {
        boolean isSoFileLoadable = false;
        Throwable initializationThrowable = null;
        try {
            SoLoader.init(SsnapApplicationProvider.create().getApplication(), false);
            ReactBridge.staticInit();
            isSoFileLoadable = true;
        } catch (Throwable t) {
            initializationThrowable = t;
        }
        mSharedPrefs.edit().putBoolean(IS_SO_FILE_LOADABLE, isSoFileLoadable).apply();
        if (initializationThrowable != null) {
            throw initializationThrowable;
        }
    }

    public String getCurrentFlavor() {
        return obtainAppContext().getString(R.string.flavor_name);
    }
}
