/*
 * Handles long-valued settings: the DCP SettingLong is used when its class is reported available,
 * and otherwise a fake that holds the default. A failing DCP read also returns the default.
 */
package com.amazon.identity.platform.setting;

import com.amazon.dcp.settings.SettingLong;
import com.amazon.identity.auth.device.utils.MAPLog;
import com.amazon.identity.platform.util.PlatformUtils;

public abstract class PlatformSettingLong {
    public abstract long getValue();

    public static PlatformSettingLong getInstance(final String key,
                                           final long defaultValue) {

        if (PlatformUtils.isClassAvailable("com.amazon.dcp.settings.SettingLong")) {
            return new DCPSettingLong(key, defaultValue);
        }

        return new FakeSettingLong(key, defaultValue);
    }

    public static final class FakeSettingLong
            extends
                PlatformSettingLong {

        private final long mValue;
        private final String mKey;

        /**
         * Takes a boxed Long and unboxes it into mValue. Its only caller, getInstance, passes a
         * primitive long, so the value is never null here.
         */
        private FakeSettingLong(final String key,
                        final Long defaultValue) {
            this.mKey = key;
            this.mValue = defaultValue;
        }

        @Override
        public final long getValue() {
            return this.mValue;
        }
    }

    public static final class DCPSettingLong
            extends
                PlatformSettingLong {
        private static final String TAG = DCPSettingLong.class.getName();
        private final SettingLong mSettingLong;
        private final long mDefaultValue;

        private DCPSettingLong(final String key,
                       final long defaultValue) {
            this.mSettingLong = new SettingLong(key, defaultValue);
            // Returned by getValue when the DCP read throws, so callers always get a long.
            this.mDefaultValue = defaultValue;
        }

        @Override
        public final long getValue() {
        // Exceptions are logged and swallowed, so only the default reaches the caller.
        try {
            return this.mSettingLong.getValue();
        } catch (Exception e) {
            MAPLog.e(TAG, "DCP Settings throws exceptions. Returning default value.", e);
        }

        return this.mDefaultValue;
    }
    }
}
