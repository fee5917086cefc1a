package com.amazon.mShop.menu.rdc.processor;

import com.amazon.mShop.menu.rdc.model.IconPlacement;
import com.amazon.mShop.menu.rdc.model.Visibility;

/**
 * Local (in-app) override of the attributes of a menu item whose data allows local overrides.
 * Each method receives the remote value and returns the value to use.
 */
public interface MenuItemOverride {
    String getOverrideText(String originText);

    String getOverrideSubtext(String originSubtext);

    Visibility getOverrideVisibility(Visibility originVisibility);

    IconPlacement getOverrideIconPlacement(IconPlacement originIconPlacement);

    /**
     * @return the icon drawable to show, or null to keep the item's own icon.
     */
    Integer getIconImageId();
}
