/*
 * Stand-in for the device settings service's client (com.amazon.dcp.settings), which no package
 * registry serves. There is no device settings service here (see SettingsCache): a setting holds
 * its default value.
 */
package com.amazon.dcp.settings;

/** A string setting of the device, read by key in a namespace. */
public final class SettingString {
    private final SettingsNamespace mNamespace;
    private final String mKey;
    private final String mDefaultValue;

    public SettingString(String key, String defaultValue) {
        this(SettingsNamespace.Default, key, defaultValue);
    }

    public SettingString(SettingsNamespace namespace, String key, String defaultValue) {
        mNamespace = namespace;
        mKey = key;
        mDefaultValue = defaultValue;
    }

    public String getValue() {
        return mDefaultValue;
    }
}
