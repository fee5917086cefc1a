package com.amazon.mShop.chrome.extensions;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.skin.SkinConfig;

import java.util.Map;

/**
 * All methods except isAlexaInSearchBarEnabled carry a deprecation note. Remote-fetch-dependent
 * methods do nothing or return false until the storage modules are ready.
 */
@Deprecated
/**
 * A service which provides access to chrome action bar manager and a mechanism to switch to configurable chrome skin config
 *
 * @deprecated
 */
public interface ChromeExtensionService {

    /**
     * @return config based action bar manager for chrome
     *
     * @deprecated
     */
    ChromeActionBarManager getChromeActionBarManager();

    /**
     * Updates the configurable skin config for the current navigation.
     *
     * @deprecated
     *
     * @return true if skin config was updated
     */
    boolean updateConfigurableSkinConfigForNavigation(Activity activity, Fragment currentFragment);

    /**
     * method to indicate if remote fetching is enabled
     *
     * @deprecated
     */
    boolean isRemoteFetchEnabled();

    /**
     * Method to check if alexa button needs to be shown in smartbar
     *
     * @return boolean value indicating Weblab eligibility for Alexa in smartbar.
     */
    boolean isAlexaInSearchBarEnabled();

    /**
     * method to update contents of top nav action bar
     *
     * @deprecated
     */
    void updateTopNavActionBar(Activity activity, SkinConfig skinConfig, Map<SkinConfig.TopNavItemType, View> itemViewMap);
}
