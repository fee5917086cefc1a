package com.amazon.mShop.chrome.appbar;

/**
 * An extension of the AppBar interface with additional properties
 */
public interface SubnavAppBar extends AppBar {

    /**
     * Returns a value indicating whether the subnav bar should be auto hidden when scrolling the page
     */
    boolean autoHideOnScroll();

    /**
     * Height reported by the implementation; the interface sets no unit.
     */
    int getHeight();
}
