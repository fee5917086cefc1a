/*
 * Decides once per process whether the old or the new navigation menu applies, based on a build
 * resource flag, and logs the chosen type's ref marker at that moment. isNewNavMenuEnabled also
 * treats export mode for the current marketplace as new-menu. The lock and unlock helpers forward
 * to the drawer that NavigationDrawerService returns for a context.
 */
package com.amazon.mShop.gno;

import android.content.Context;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.chrome.NavigationDrawerService;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

public class NavMenuUtils {
    enum MenuType {
        OLD("nav_om"),
        DEFAULT("nav_nm_c");

        private final String mRefmarker;

        MenuType(String refmarker) {
            mRefmarker = refmarker;
        }

        public String getRefmarker() {
            return mRefmarker;
        }
    }

    /**
     * This stays null until the first getMenuType call; afterwards the cached value is returned
     * and the ref marker is not logged again.
     */
    private static MenuType mMenuType;

    public static MenuType getMenuType() {
        if (mMenuType == null) {
            if (ResourcesUtils.getBoolean(R.bool.config_new_menu_enabled_in_build)) {
                mMenuType = MenuType.DEFAULT;
            } else {
                mMenuType = MenuType.OLD;
            }

            AppChromeMetricsLogger.getInstance().logRefMarker(mMenuType.getRefmarker());
        }
        return mMenuType;
    }

    public static boolean isNewNavMenuEnabled() {
        // Export mode is checked only when the type is OLD, because the || short-circuits.
        return getMenuType() != MenuType.OLD ||
               EEResolverPublicUtils.isExportMode(ShopKitProvider.getService(Localization.class).getCurrentMarketplace().isInternationalStore());
    }

    public static void lockGNODrawer(Context context, boolean lockWithBackButton) {
        ShopKitProvider.getService(NavigationDrawerService.class).getDrawer(context).lock(lockWithBackButton);
    }

    public static void unlockGNODrawer(Context context) {
        ShopKitProvider.getService(NavigationDrawerService.class).getDrawer(context).unlock();
    }
}
