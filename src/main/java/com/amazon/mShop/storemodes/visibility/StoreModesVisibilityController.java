/*
 * Switches the StoreModes chrome components between a hidden and a default layout when the action
 * bar mode changes. The chrome extension framework injects the extension manager and activity
 * manager through the two setters, and both must be set before setActionBarMode runs. Each
 * component controller is reached through the extension manager's execute call. The current
 * fragment comes from the fragment-controller extension, and a URL is read from it only when it is
 * a MShopWebMigrationContext web fragment.
 */
package com.amazon.mShop.storemodes.visibility;

import android.support.v4.app.Fragment;

import com.amazon.mShop.chrome.extensions.ActivityManagerForChromeExtensions;
import com.amazon.mShop.chrome.extensions.ChromeExtensionActivityCallbacks;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.StandardChromeExtension;
import com.amazon.mShop.chrome.visibility.VisibilityController;
import com.amazon.mShop.storemodes.bottomnav.StoreModesBottomNavBarController;
import com.amazon.mShop.storemodes.modeNav.StoreModesModalModeNavController;
import com.amazon.mShop.storemodes.modeNav.StoreModesModeNavController;
import com.amazon.mShop.storemodes.subBars.StoreModesSubnavController;
import com.amazon.mShop.web.MShopWebMigrationContext;

/**
 * Basic implementation for StoreModesVisibilityController
 * Sets the visibility of StoreModes components such as mode nav and bottom nav.
 */
public class StoreModesVisibilityController implements ChromeExtensionManager.ActivityManagerForChromeExtensionsAware,
        ChromeExtensionManager.ChromeExtensionManagerAware, VisibilityController {

    private static final String DEFAULT_ACTIONBAR_MODE = "DEFAULT";
    private static final String HIDDEN_ACTIONBAR_MODE = "HIDDEN";

    /**
     * Both fields stay null until the aware-interface setters are called, and setActionBarMode
     * dereferences both without checking.
     */
    private ChromeExtensionManager mChromeExtensionManager;
    private ActivityManagerForChromeExtensions mActivityManagerForChromeExtensions;

    @Override
    public void setChromeExtensionManager(ChromeExtensionManager chromeExtensionManager) {
        mChromeExtensionManager = chromeExtensionManager;
    }

    @Override
    public void setActivityManagerForChromeExtensions(ActivityManagerForChromeExtensions activityManagerForChromeExtensions) {
        mActivityManagerForChromeExtensions = activityManagerForChromeExtensions;
    }

    /**
     * Sets the action bar mode to the given value. Valid values are "HIDDEN" and "DEFAULT"
     * @param mode Action bar mode
     */
    @Override
    public void setActionBarMode(String mode) {

        // Mode must be non-null because equals is called on it; any string other than the two
        // constants changes nothing.
        if (mode.equals(HIDDEN_ACTIONBAR_MODE)) {

            mChromeExtensionManager.execute(StoreModesModeNavController.class, controller -> controller.setVisible(false));

            mChromeExtensionManager.execute(StoreModesModalModeNavController.class, controller -> controller.setVisible(false));

            // Hiding is requested only while the bar is visible, so a bar that is already hidden
            // gets no second hide call.
            mChromeExtensionManager.execute(StoreModesBottomNavBarController.class, controller -> {
                if (controller.isVisible()) {
                    controller.hideBottomNavBar();
                }
            });

            mChromeExtensionManager.execute(StoreModesSubnavController.class, controller -> {
                // A subnav that reports it cannot be hidden keeps its current visibility even in
                // hidden mode.
                if (controller.couldBeHidden() && controller.isVisible()) {
                    controller.setVisible(false);
                }
            });

        } else if (mode.equals(DEFAULT_ACTIONBAR_MODE) && !mActivityManagerForChromeExtensions.isActivityFinishing()) {

            // Reached only for DEFAULT while the activity is not finishing. The buttons are
            // configured for the current fragment and URL before the nav is made visible.
            mChromeExtensionManager.execute(StoreModesModeNavController.class, controller -> {
                controller.showModeNavButtons(getCurrentFragment(), getURLFromFragment());
                controller.setVisible(true);
            });

            mChromeExtensionManager.execute(StoreModesBottomNavBarController.class, controller -> {
                if (! controller.isVisible()) {
                    controller.checkAndShowBottomNavBar();
                }
            });

            // The modal mode nav is hidden in both modes, so only the regular mode nav appears in
            // the default layout.
            mChromeExtensionManager.execute(StoreModesModalModeNavController.class, controller -> controller.setVisible(false));

            mChromeExtensionManager.execute(StoreModesSubnavController.class, controller -> {
                // Visibility follows the current page, and a null URL from a non-web fragment is
                // passed through unchanged.
                controller.setVisible(controller.isSubnavEnabledOnCurrentPage(getURLFromFragment()));
            });
        }
    }

    private String getURLFromFragment() {
        Fragment fragment = getCurrentFragment();
        String url = null;
        if (fragment instanceof MShopWebMigrationContext) {
            url = ((MShopWebMigrationContext) fragment).getUrl();
        }
        return url;
    }

    private Fragment getCurrentFragment() {
        // Returns null when no fragment-controller extension is registered, which makes the URL
        // lookup return null as well.
        ChromeExtensionActivityCallbacks.GetCurrentFragment fragmentGetter = (ChromeExtensionActivityCallbacks.GetCurrentFragment) mChromeExtensionManager.getExtension(StandardChromeExtension.FRAGMENT_CONTROLLER);

        if (fragmentGetter != null) {
            return fragmentGetter.getCurrentFragment();
        }

        return null;
    }
}
