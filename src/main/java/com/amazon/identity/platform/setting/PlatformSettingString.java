/*
 * Reads a string setting, optionally from a named settings namespace, through DCP SettingString
 * when getInstance finds its class, and otherwise from a fake that returns the default. The
 * constructor translates the platform namespace enum into DCP's SettingsNamespace. getValue falls
 * back to the default when the DCP read throws.
 */
package com.amazon.identity.platform.setting;

import com.amazon.dcp.settings.SettingString;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.identity.auth.device.utils.MAPLog;
import com.amazon.identity.platform.util.PlatformUtils;

public abstract class PlatformSettingString {
    public abstract String getValue();

    public static PlatformSettingString getInstance(
            final PlatformSettingsNamespace namespace,
            final String key,
            final String defaultValue) {

        // A null namespace selects the two-argument constructor, so the switch below never
        // receives null; switching on a null enum would throw NullPointerException.
        if (PlatformUtils.isClassAvailable("com.amazon.dcp.settings.SettingString")) {

            // Namespace explicitly specified
            if (null != namespace) {
                return new DCPSettingString(namespace, key, defaultValue);
            }

            // Namespace not specified. Use the constructor without a namespace
            else {
                return new DCPSettingString(key, defaultValue);
            }
        }

        // The fake ignores the namespace entirely and returns defaultValue, which may itself be
        // null.
        return new FakeSettingString(key, defaultValue);
    }

    public static final class FakeSettingString
            extends
            PlatformSettingString {

        private final String mValue;
        private final String mKey;

        private FakeSettingString(final String key,
                          final String defaultValue) {
            this.mKey = key;
            this.mValue = defaultValue;
        }

        @Override
        public final String getValue() {
            return this.mValue;
        }
    }

    public static final class DCPSettingString
            extends
                PlatformSettingString {
        private static final String TAG = DCPSettingString.class.getName();
        private final SettingString mSettingString;
        private final String mDefaultValue;

        private DCPSettingString(final String key,
                         final String defaultValue) {
            this.mSettingString =
                    new SettingString(key, defaultValue);
            this.mDefaultValue = defaultValue;
        }

        private DCPSettingString(
                final PlatformSettingsNamespace namespace,
                final String key,
                final String defaultValue) {

            final SettingsNamespace dcpSettingsNamespace;

            // Resolve platform settings namespace to its DCP equivalent
            switch (namespace) {
                case DeviceGlobal: {
                    dcpSettingsNamespace = SettingsNamespace.DeviceGlobal;
                    break;
                }
                case AppLocal: {
                    dcpSettingsNamespace = SettingsNamespace.AppLocal;
                    break;
                }
                default: {
                    dcpSettingsNamespace = SettingsNamespace.Default;
                }
            }

            this.mSettingString =
                    new SettingString(dcpSettingsNamespace, key, defaultValue);
            this.mDefaultValue = defaultValue;
        }

        @Override
        public final String getValue() {
            // When SettingString.getValue throws, the error is logged and the constructor's
            // default is returned instead, so the caller sees the same result as for an unset
            // value.
            try {
                return this.mSettingString.getValue();
            } catch (Exception e) {
                MAPLog.e(TAG, "DCP Settings throws exceptions. Returning default value.", e);
            }

            return this.mDefaultValue;
        }
    }

    /**
     * Passed to getInstance, where null means no namespace is given and the DCP constructor
     * without a namespace is used.
     */
    public enum PlatformSettingsNamespace {
        DeviceGlobal,
        AppLocal,
        Default
    }
}
