package com.amazon.mShop.chrome.appbar;

import android.view.View;

/**
 * A bar that an {@link AppBarProvider} adds to the app bar container of a page.
 */
public interface AppBar {

    /**
     * Where the bar is placed on the page.
     */
    enum AppBarPosition {
        TOP,
        BOTTOM
    }

    /**
     * @return the bar's view, or null when it has none.
     */
    View getView();

    boolean isVisible();

    AppBarPosition getPosition();
}
