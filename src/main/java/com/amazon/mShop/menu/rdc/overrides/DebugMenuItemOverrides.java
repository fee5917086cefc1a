package com.amazon.mShop.menu.rdc.overrides;

import com.amazon.mShop.menu.rdc.processor.MenuItemOverride;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

/**
 * List of MenuItemOverride which is specialized for Debug builds. It adds none to the Prod
 * overrides, which apply in every build.
 */
public class DebugMenuItemOverrides {
    final Map<String, MenuItemOverride> mOverrides;

    @Inject
    public DebugMenuItemOverrides() {
        mOverrides = Collections.emptyMap();
    }

    public Map<String, MenuItemOverride> getOverrides() {
        return mOverrides;
    }
}
