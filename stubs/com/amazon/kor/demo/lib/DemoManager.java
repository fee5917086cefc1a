/*
 * Stand-in for the device's retail demo library (com.amazon.kor.demo.lib), which no registry serves: demo mode is
 * the device's demo setting.
 */
package com.amazon.kor.demo.lib;

import android.content.Context;
import android.provider.Settings;

public class DemoManager {

    static final String DEVICE_DEMO_MODE = "device_demo_mode";

    private final Context mContext;

    public DemoManager(Context context) {
        mContext = context;
    }

    /** Whether the device runs as a store's demo unit. */
    public boolean isDemo() {
        return Settings.Global.getInt(mContext.getContentResolver(), DEVICE_DEMO_MODE, 0) == 1;
    }

    /** The warning shown in demo mode for the given reason, such as "feature_not_available". */
    public String getDemoWarningString(String reason) {
        return "feature_not_available".equals(reason)
                ? "This feature is not available on a demo device."
                : "This is a demo device.";
    }
}
