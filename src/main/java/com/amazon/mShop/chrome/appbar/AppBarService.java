package com.amazon.mShop.chrome.appbar;

import android.app.Activity;

/**
 * Adds the app bars of every provider to a page's app bar container and remembers which were shown.
 */
public interface AppBarService {
    void inflate(AppBarContainer container, AppBarServiceContext context);

    /**
     * @param appBarSimpleName the simple class name of the provider, e.g. "CartSubnavAppBarProvider"
     * @return true when that provider's bar was shown in the activity's last inflate.
     */
    boolean isAppBarPresented(Activity activityContext, String appBarSimpleName);
}
