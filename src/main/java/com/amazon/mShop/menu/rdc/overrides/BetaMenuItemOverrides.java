package com.amazon.mShop.menu.rdc.overrides;

import com.amazon.mShop.menu.rdc.processor.MenuItemOverride;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

/**
 * List of MenuItemOverride which is specialized for Beta builds. It adds none to the Prod
 * overrides, which apply in every build.
 */
public class BetaMenuItemOverrides {
    final Map<String, MenuItemOverride> mOverrides;

    @Inject
    public BetaMenuItemOverrides() {
        mOverrides = Collections.emptyMap();
    }

    public Map<String, MenuItemOverride> getOverrides() {
        return mOverrides;
    }
}
