/*
 * Turns an action bar mode string into visibility for the top nav bar and both bottom tab bar
 * types. Each bar is reached by passing its class and a callback to the extension manager's
 * execute. HIDDEN hides all three bars, DEFAULT shows all three, and any other string changes
 * nothing. setChromeExtensionManager must run before setActionBarMode, because the manager is used
 * without a null check.
 */
package com.amazon.mShop.chrome.visibility;

import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.rendering.BottomTabsBar;
import com.amazon.mShop.rendering.BottomTabsBarV2;
import com.amazon.mShop.rendering.TopNavBarController;

/**
 * This visibility controller uses the {@link ChromeExtensionManager}
 * to hide or show the top and bottom nav bars depending on the action bar mode.
 */
public class VisibilityControllerImpl implements ChromeExtensionManager.ChromeExtensionManagerAware, VisibilityController {

    /**
     * Injected through ChromeExtensionManagerAware; every call to setActionBarMode dereferences
     * it.
     */
    private ChromeExtensionManager mChromeExtensionManager;

    @Override
    public void setChromeExtensionManager(ChromeExtensionManager chromeExtensionManager) {
        mChromeExtensionManager = chromeExtensionManager;
    }

    @Override
    public void setActionBarMode(String mode) {
        // equals is case-sensitive, so "hidden" matches neither branch; a null mode throws
        // NullPointerException.
        if (mode.equals("HIDDEN")) {
            mChromeExtensionManager.execute(TopNavBarController.class, (controller) -> {
                // Each callback checks the current state first, so a bar already in the wanted
                // state gets no setter call.
                if(controller.isVisible()) {
                    controller.setVisible(false);
                }
            });

            mChromeExtensionManager.execute(BottomTabsBar.class, (bar) -> {
                if(bar.isVisible()) {
                    // Passing true to hideBottomNavBar hides the bar; the DEFAULT branch passes
                    // false to show it.
                    bar.hideBottomNavBar(true);
                }
            });

            // Both bottom bar classes are handled, so whichever one the manager can supply is
            // updated.
            mChromeExtensionManager.execute(BottomTabsBarV2.class, (bar) -> {
                if(bar.isVisible()) {
                    bar.hideBottomNavBar(true);
                }
            });
        } else if (mode.equals("DEFAULT")) {
            // The same three bars as the HIDDEN branch, with the visibility check reversed.
            mChromeExtensionManager.execute(TopNavBarController.class, (controller) -> {
                if(!controller.isVisible()) {
                    controller.setVisible(true);
                }
            });

            mChromeExtensionManager.execute(BottomTabsBar.class, (bar) -> {
                if(!bar.isVisible()) {
                    bar.hideBottomNavBar(false);
                }
            });

            mChromeExtensionManager.execute(BottomTabsBarV2.class, (bar) -> {
                if(!bar.isVisible()) {
                    bar.hideBottomNavBar(false);
                }
            });
        }
    }
}
