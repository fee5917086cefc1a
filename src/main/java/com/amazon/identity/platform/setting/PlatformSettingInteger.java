/*
 * Handles int settings the same way: getInstance picks a DCP-backed SettingInteger when its class
 * is reported available, and otherwise a fake that returns the given default. The DCP variant
 * returns that default whenever the read throws.
 */
package com.amazon.identity.platform.setting;

import com.amazon.dcp.settings.SettingInteger;
import com.amazon.identity.auth.device.utils.MAPLog;
import com.amazon.identity.platform.util.PlatformUtils;

public abstract class PlatformSettingInteger {
    public abstract int getValue();

    public static PlatformSettingInteger getInstance(final String key,
                                              final int defaultValue) {

        // For example, getInstance("k", 5) without the DCP class yields an object whose getValue
        // is always 5.
        if (PlatformUtils.isClassAvailable("com.amazon.dcp.settings.SettingInteger")) {
            return new DCPSettingInteger(key, defaultValue);
        }

        return new FakeSettingInteger(key, defaultValue);
    }

    public static final class FakeSettingInteger
            extends
                PlatformSettingInteger {

        private final int mValue;
        private final String mKey;

        private FakeSettingInteger(final String key,
                           final int defaultValue) {
            this.mKey = key;
            this.mValue = defaultValue;
        }

        @Override
        public final int getValue() {
            return this.mValue;
        }
    }

    public static final class DCPSettingInteger
            extends
                PlatformSettingInteger {
        private static final String TAG = DCPSettingInteger.class.getName();
        private final SettingInteger mSettingInteger;
        private final int mDefaultValue;

        private DCPSettingInteger(final String key,
                          final int defaultValue) {
        this.mSettingInteger = new SettingInteger(key, defaultValue);
        // Kept separately because the read in getValue may throw, and in that case this copy is
        // what gets returned.
        this.mDefaultValue = defaultValue;
    }

        @Override
        public final int getValue() {
        // A thrown Exception is logged with its stack trace, and the method continues to the
        // default return below.
        try {
            return this.mSettingInteger.getValue();
        } catch (Exception e) {
            MAPLog.e(TAG, "DCP Settings throws exceptions. Returning default value.", e);
        }

        return this.mDefaultValue;
    }
    }
}
