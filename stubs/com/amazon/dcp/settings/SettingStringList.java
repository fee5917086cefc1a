/*
 * Stand-in for the device settings service's client (com.amazon.dcp.settings), which no package
 * registry serves. There is no device settings service here (see SettingsCache), so no setting has
 * a value from the device and each reads as the default its caller gives.
 */
package com.amazon.dcp.settings;

import java.util.List;

/** A device setting whose value is a list of strings. */
public final class SettingStringList {
    private final SettingsNamespace mNamespace;
    private final String mKey;
    private final List<String> mDefaultValue;

    public SettingStringList(SettingsNamespace namespace, String key, List<String> defaultValue) {
        mNamespace = namespace;
        mKey = key;
        mDefaultValue = defaultValue;
    }

    /** The setting's value: the default, as the device holds none. */
    public List<String> getValue() {
        return mDefaultValue;
    }
}
