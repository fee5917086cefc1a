package com.amazon.windowshop.ui;

/**
 * Use this interface to tell a DropdownMenu the specific dimensions of your items.
 *
 */

public interface MenuHeightProvider {

    /**
     * Given a menu width, this method returns a desired height from {@link MenuHeightProvider}.
     *
     * @param menuWidth Width of menu in pixels.
     *
     * @return Pixel height of menu
     */
    public int getHeight(int menuWidth);
}
