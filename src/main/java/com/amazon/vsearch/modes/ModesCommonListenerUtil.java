package com.amazon.vsearch.modes;

import com.amazon.vsearch.modes.listeners.ModesCommonListeners;

/**
 * Holds the host (the visual search fragment) that the mode fragments, presenters and utilities
 * reach through getModesCommonListeners(). The host registers itself with init.
 */
public final class ModesCommonListenerUtil {

    private static final ModesCommonListenerUtil INSTANCE = new ModesCommonListenerUtil();

    private ModesCommonListeners mModesCommonListeners;

    private ModesCommonListenerUtil() {
    }

    public static ModesCommonListenerUtil getInstance() {
        return INSTANCE;
    }

    public void init(ModesCommonListeners modesCommonListeners) {
        mModesCommonListeners = modesCommonListeners;
    }

    public ModesCommonListeners getModesCommonListeners() {
        return mModesCommonListeners;
    }
}
