/*
 * Stand-in for the device settings service's client (com.amazon.dcp.settings), which no package
 * registry serves. There is no device settings service here (see SettingsCache): a setting holds
 * its default value.
 */
package com.amazon.dcp.settings;

/** A boolean setting of the device, read by key. */
public final class SettingBoolean {
    private final String mKey;
    private final boolean mDefaultValue;

    public SettingBoolean(String key, boolean defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    public boolean getValue() {
        return mDefaultValue;
    }
}
