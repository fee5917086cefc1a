package com.amazon.mShop.gno;

/**
 * How the menu offers "Shop by Department": as a native group of the drawer, or as a page.
 */
public enum SBDMenuType {
    NATIVE_DRAWER_MENU,
    WEB_PAGE
}
