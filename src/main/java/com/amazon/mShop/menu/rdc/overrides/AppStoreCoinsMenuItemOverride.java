/*
 * Replaces a menu item's subtext with a coin-balance line built from an app string resource, or
 * with null when the balance should not be shown.
 */
package com.amazon.mShop.menu.rdc.overrides;

import android.content.Context;

import com.amazon.mShop.appstore.AppstoreUtils;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.menu.rdc.processor.DefaultMenuItemOverride;
import com.amazon.mShop.platform.Platform;

public class AppStoreCoinsMenuItemOverride extends DefaultMenuItemOverride {

    @Override
    public String getOverrideSubtext(String originalSubText) {
        Context applicationContext = (Context)Platform.Factory.getInstance().getApplicationContext();
        String coinAmount = AppstoreUtils.getCoinValue(applicationContext);
        String appstoreMenuSubtext = null;
        if (GNOUtils.shouldShowCoinsBalance(coinAmount)) {
            appstoreMenuSubtext = String.format(applicationContext.getResources().getString(
                    R.string.mshop_new_nav_menu_amazon_coins), coinAmount);
        }
        return appstoreMenuSubtext;
    }

}
