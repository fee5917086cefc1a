package com.amazon.mShop.util;

import android.os.Bundle;
import android.os.Parcel;

import com.amazon.mShop.debug.DebugSettings;

/**
 * Measures a saved-state Bundle (whole and per key), so that screens whose saved state grows
 * towards the binder's transaction limit show up in the log.
 */
public class BundleAuditor {

    private static final String TAG = BundleAuditor.class.getSimpleName();

    private final Bundle mBundle;

    public BundleAuditor(Bundle bundle) {
        mBundle = bundle;
    }

    /**
     * Logs the parcelled size of the bundle and of each of its values under the given label.
     */
    public void audit(String label) {
        if (mBundle == null || !DebugSettings.DEBUG_ENABLED) {
            return;
        }
        DebugUtil.Log.d(TAG, label + ": " + sizeOf(mBundle) + " bytes");
        for (String key : mBundle.keySet()) {
            Object value = mBundle.get(key);
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeValue(value);
                DebugUtil.Log.d(TAG, label + " " + key + ": " + parcel.dataSize() + " bytes");
            } catch (RuntimeException e) {
                DebugUtil.Log.d(TAG, label + " " + key + ": not parcelable", e);
            } finally {
                parcel.recycle();
            }
        }
    }

    private static int sizeOf(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }
}
