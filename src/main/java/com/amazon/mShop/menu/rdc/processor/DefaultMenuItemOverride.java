/*
 * Passes every remote value through unchanged and supplies no icon, so a subclass overrides only
 * the methods for the attributes it changes and the rest stay as the remote data gave them.
 */
package com.amazon.mShop.menu.rdc.processor;

import com.amazon.mShop.menu.rdc.model.IconPlacement;
import com.amazon.mShop.menu.rdc.model.Visibility;

/**
 * An override that keeps every remote value; subclasses override what they change.
 */
public class DefaultMenuItemOverride implements MenuItemOverride {
    @Override
    public String getOverrideText(String originText) {
        return originText;
    }

    @Override
    public String getOverrideSubtext(String originSubtext) {
        return originSubtext;
    }

    @Override
    public Visibility getOverrideVisibility(Visibility originVisibility) {
        return originVisibility;
    }

    @Override
    public IconPlacement getOverrideIconPlacement(IconPlacement originIconPlacement) {
        return originIconPlacement;
    }

    @Override
    public Integer getIconImageId() {
        // A null icon id makes OverrideProcessor leave the item's existing iconImageId as it is.
        return null;
    }
}
