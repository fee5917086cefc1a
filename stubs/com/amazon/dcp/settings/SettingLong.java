/*
 * Stand-in for the device settings service's client (com.amazon.dcp.settings), which no package
 * registry serves. There is no device settings service here (see SettingsCache): a setting holds
 * its default value.
 */
package com.amazon.dcp.settings;

/** A long setting of the device, read by key. */
public final class SettingLong {
    private final String mKey;
    private final long mDefaultValue;

    public SettingLong(String key, long defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    public long getValue() {
        return mDefaultValue;
    }
}
