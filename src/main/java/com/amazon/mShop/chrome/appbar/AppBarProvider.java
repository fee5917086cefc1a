package com.amazon.mShop.chrome.appbar;

/**
 * Makes the app bar of one kind (subnav, Packard glow, list, ...) for a page.
 */
public interface AppBarProvider {
    /**
     * @return the bar for the page, or null when the page gets none.
     */
    AppBar createAppBar(AppBarServiceContext context);
}
