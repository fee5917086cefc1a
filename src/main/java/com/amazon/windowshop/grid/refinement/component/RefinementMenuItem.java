package com.amazon.windowshop.grid.refinement.component;

import android.graphics.drawable.Drawable;

/**
 * Interface used to define a particular item which can
 * be displayed within a refinement menu.
 *
 */
public interface RefinementMenuItem
{
    /**
     * Get the description for a menu item. This will be displayed to the user.
     *
     * @return Description of the menu item.
     */
    String getDescription();

    /**
     * Gets the currently selected state for the item.
     *
     * @return Selected state of the menu item.
     */
    RefinementSelectionState getSelectionState();

    /**
     * Gets the icon (if any) associated with this menu item.
     *
     * @return Icon set for the menu item or null if there isn't one.
     */
    Drawable getIcon();

    /**
     * Gets the key for this item. This is the object that will be used
     * to identify the item when one is selected.
     *
     * @return Identifying key for the menu item.
     */
    Object getKey();
}
