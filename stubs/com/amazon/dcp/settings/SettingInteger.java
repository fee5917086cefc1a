/*
 * Stand-in for the device settings service's client (com.amazon.dcp.settings), which no package
 * registry serves. There is no device settings service here (see SettingsCache): a setting holds
 * its default value.
 */
package com.amazon.dcp.settings;

/** A int setting of the device, read by key. */
public final class SettingInteger {
    private final String mKey;
    private final int mDefaultValue;

    public SettingInteger(String key, int defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    public int getValue() {
        return mDefaultValue;
    }
}
