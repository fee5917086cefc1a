package com.amazon.vsearch.modes.v2.json;

import java.util.HashMap;
import java.util.Map;

/**
 * The global settings of the modes config: one flat map of key to string value.
 */
public class Modes {

    private final Map<String, String> mModesGlobalConfig = new HashMap<String, String>();

    public void addToModesGlobalConfig(final String key, final String value) {
        mModesGlobalConfig.put(key, value);
    }

    public Map<String, String> getModesGlobalConfig() {
        return mModesGlobalConfig;
    }
}
