/*
 * Keeps a set of device strings in a named SharedPreferences file under the key
 * "unsupportedDevices" and decides from it whether this device is supported. Reads and writes are
 * synchronized on the instance. When the platform service returns no preferences, a
 * null-preferences metric is recorded, reads fall back to an empty set and writes are dropped.
 * isCurrentDeviceModelSupported reads through getUnsupportedDevices, so it follows the same
 * fallback.
 */
package com.amazon.mShop.alexa.common.unsupported;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.platform.PlatformService;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.Set;

public class UnsupportedDevicesImpl implements UnsupportedDeviceModels {

    private static final String TAG = "UnsupportedDevicesImpl";
    /**
     * One metric instance, recorded on both the read path and the write path whenever the
     * preferences lookup returns null.
     */
    private final EventMetric nullPreferencesMetric = new EventMetric("UnsupportedDevices_NullPreferences");

    private final PlatformService mPlatformService;
    private final MShopMetricsRecorder mMetricsRecorder;

    /**
     * Constructor
     *
     * @param platformService The platform service
     * @param metricsRecorder The metrics recorder
     */
    public UnsupportedDevicesImpl(final PlatformService platformService, final MShopMetricsRecorder metricsRecorder) {
        mPlatformService = Preconditions.checkNotNull(platformService);
        mMetricsRecorder = Preconditions.checkNotNull(metricsRecorder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCurrentDeviceModelSupported(final String prefName) {
        final Set<String> unsupportedDevices = getUnsupportedDevices(prefName);
        // Reports unsupported only when the set holds both Build.MODEL and Build.MANUFACTURER as
        // separate entries; for example, a set containing the model alone still yields true. An
        // empty set from the null-preferences fallback always yields true.
        return !unsupportedDevices.contains(Build.MODEL) || !unsupportedDevices.contains(Build.MANUFACTURER);
    }

    @Override
    public synchronized Set<String> getUnsupportedDevices(final String prefName) {
        final SharedPreferences sharedPreferences = mPlatformService.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        if(sharedPreferences != null) {
            return sharedPreferences.getStringSet("unsupportedDevices", new HashSet<>());
        }
        mMetricsRecorder.record(nullPreferencesMetric);
        return new HashSet<>();
    }

    @Override
    public synchronized void setUnsupportedDevicesPreference(final Set<String> unsupportedDevices, final String prefName) {
        final SharedPreferences sharedPreferences = getBottomSheetUnsupportedDevicesPreferences(prefName);
        if(sharedPreferences != null) {
            sharedPreferences.edit().putStringSet("unsupportedDevices", unsupportedDevices).apply();
        } else {
            mMetricsRecorder.record(nullPreferencesMetric);
        }
    }

    private SharedPreferences getBottomSheetUnsupportedDevicesPreferences(String prefFileName) {
        return mPlatformService.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
    }
}
