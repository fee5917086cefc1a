/*
 * Declares the operations chrome code uses to apply, show, hide and update an activity's action
 * bar and mini nav bar, including its search box, logo, voice icon, search icon and scoped search
 * state. Most calls take the Activity or the action bar View they act on, while a few, such as
 * isEnabled and setChromeStoreStickyMode, take neither.
 */
package com.amazon.mShop.chrome.actionBar;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.amazon.mShop.searchentry.api.display.SearchEntry;

public interface ChromeActionBarManager {

    /**
     * These are the two modes an action bar can be in per activity; setActionBarMode sets one and
     * getCurrentActionBarMode reads it back.
     */
    public static enum ChromeActionBarMode {
        DEFAULT,
        MODAL
    }

    View addActionBarGlowIcon(View view);

    View applyActionBar(Activity activity, View view);

    ChromeActionBarMode getCurrentActionBarMode(Activity activity);

    void hideActionBar(Activity activity);

    void hideMiniNavBar(Activity activity);

    boolean isEnabled();

    void onOrientationChanged(Activity activity, SearchEntry searchEntry);

    View provideActionBar(Activity activity);

    int provideActionBarViewId();

    View provideChromeRootContainer(Activity activity);

    void setActionBarMode(Activity activity, ChromeActionBarMode chromeActionBarMode);

    void setChromeStoreStickyMode(boolean mode);

    void showActionBar(Activity activity);

    void showMiniNavBar(Activity activity);

    void updateActionBar(Activity activity, Fragment fragment);

    void updateActionBarLogo(View view);

    void updateActionBarScopedSearch(View view, Object scopedSearchData);

    void updateActionBarVoiceIcon(View view);

    void updateHomeSearchBar(View actionBarView, View homeSearchBar);

    void updateSearchBoxHint(Activity activity);

    void updateSearchIcon(View actionBar, boolean visible);
}
