/*
 * Reads a boolean setting through the DCP settings library when getInstance finds its class, and
 * otherwise from a fake that only returns the default passed in. The DCP variant also falls back
 * to that default whenever the read throws, so getValue never passes a settings exception on to
 * its caller.
 */
package com.amazon.identity.platform.setting;

import com.amazon.dcp.settings.SettingBoolean;
import com.amazon.identity.auth.device.utils.MAPLog;
import com.amazon.identity.platform.util.PlatformUtils;

/**
 * Settings DCP indirection
 * Uses the DCP setting boolean if its class is available, otherwise a fake setting
 * holding a fixed value.
 */
public abstract class PlatformSettingBoolean {
    public abstract boolean getValue();

    public static PlatformSettingBoolean getInstance(final String key,
                                              final boolean defaultValue) {

        // The class check runs on each getInstance call, and the chosen subclass stays fixed for
        // the life of the returned object.
        if (PlatformUtils.isClassAvailable("com.amazon.dcp.settings.SettingBoolean")) {
            return new DCPSettingBoolean(key, defaultValue);
        }

        return new FakeSettingBoolean(key, defaultValue);
    }

    public static final class FakeSettingBoolean
            extends
            PlatformSettingBoolean {

        private final boolean mValue;
        private final String mKey;

        private FakeSettingBoolean(final String key,
                           final boolean defaultValue) {
            this.mKey = key;
            // Fixed at construction, so later calls never reflect a changed setting.
            this.mValue = defaultValue;
        }

        @Override
        public final boolean getValue() {
            return this.mValue;
        }
    }

    public static final class DCPSettingBoolean
            extends
                PlatformSettingBoolean {
        private static final String TAG = DCPSettingBoolean.class.getName();
        private final SettingBoolean mSettingBoolean;
        private final boolean mDefaultValue;

        private DCPSettingBoolean(final String key,
                          final boolean defaultValue) {
            mSettingBoolean = new SettingBoolean(key, defaultValue);
            this.mDefaultValue = defaultValue;
        }

        @Override
        public final boolean getValue() {
            // Any Exception from the DCP read is logged and swallowed. Execution then falls
            // through to return mDefaultValue, the same default the SettingBoolean was built with.
            try {
                return this.mSettingBoolean.getValue();
            } catch (Exception e) {
                MAPLog.e(TAG, "DCP Settings throws exceptions. Returning default value.", e);
            }

            return this.mDefaultValue;
        }
    }
}
