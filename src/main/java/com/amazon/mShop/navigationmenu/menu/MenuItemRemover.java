package com.amazon.mShop.navigationmenu.menu;

/**
 * Removes menu items by their id, so that the {@link MenuItemSuppressor} can hide what doesn't
 * apply to the device or marketplace.
 */
public interface MenuItemRemover {
    void removeItemWithId(int itemId);
}
