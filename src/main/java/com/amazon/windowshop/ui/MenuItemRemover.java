/*
 * Lets callers ask for a menu item to be removed by its int id.
 */
package com.amazon.windowshop.ui;

public interface MenuItemRemover {
    public void removeItemWithId(int aId);
}
