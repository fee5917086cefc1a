package com.amazon.mShop.menu.rdc.overrides;

import com.amazon.mShop.menu.rdc.processor.MenuItemOverride;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * List of MenuItemOverride which is specialized for Prod builds:
 *   o Flag Menu Item
 *   o Sign Out menu item
 *   o Notification Hub menu item
 *
 */
public class ProdMenuItemOverrides {

    /**
     * Keyed by menu item id. The three flag ids each get their own override instance.
     */
    final Map<String, MenuItemOverride> mOverrides;

    @Inject
    public ProdMenuItemOverrides() {
        Map<String, MenuItemOverride> overrides = new HashMap<>();
        overrides.put("cc", new MarketplaceFlagMenuItemOverride());
        overrides.put("cprefs", new MarketplaceFlagMenuItemOverride());
        overrides.put("set", new MarketplaceFlagMenuItemOverride());
        overrides.put("so", new SignOutMenuItemOverride());
        overrides.put("nhb", new NotificationHubMenuItemOverride());
        // Unmodifiable, so callers of getOverrides cannot add or replace overrides.
        mOverrides = Collections.unmodifiableMap(overrides);
    }

    public Map<String, MenuItemOverride> getOverrides() {
        return mOverrides;
    }
}
