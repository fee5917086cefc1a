/*
 * Removes navigation-menu items that do not apply to the current device, build, marketplace or
 * user, through a MenuItemRemover supplied by the caller. suppressMenuItems reads the Fire-device
 * flag, marketplace resources and current marketplace from NavigationMenuModule's subcomponent,
 * then applies independent rules, each ending in removeItemWithId. Change country is always
 * removed. Fire devices lose sign-in/out, legal information and, in some marketplaces, customer
 * preferences and help. The other items depend on the debug flag, boolean marketplace settings,
 * the link-tree mode and the user's name.
 */
package com.amazon.mShop.navigationmenu.menu;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.navigationmenu.R;
import com.amazon.mShop.navigationmenu.linktree.LinkTreeModel;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuModule;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

public class MenuItemSuppressor {
    public static void suppressMenuItems(Context context, MenuItemRemover remover) {
        boolean isFireDevice = NavigationMenuModule.getSubcomponent().getFireDeviceContextService().isFireDevice();
        MarketplaceResources marketplaceResources = NavigationMenuModule.getSubcomponent().getMarketplaceResources();
        final Marketplace marketplace = NavigationMenuModule.getSubcomponent().getLocalization().getCurrentMarketplace();
        // Removed before any condition is checked, so the change-country item is gone after every
        // call.
        remover.removeItemWithId(R.id.menu_change_country);
        if (isFireDevice) {
            // Remove Sign in and Sign out
            remover.removeItemWithId(R.id.menu_sign_in_sign_out);
            remover.removeItemWithId(R.id.menu_legal_information);
            // On Fire devices, customer preferences is removed only when the current marketplace
            // id is not in SSOUtil.AuthPool.Amazon's marketplace list.
            if (removeChangeCountryKindle()) {
                remover.removeItemWithId(R.id.menu_customer_preferences);
            }
            // Remove Help for this marketplace
            if ("A2Q3Y263D00KWC".equals(marketplace.getObfuscatedId())) {
                // Help is dropped on Fire devices for this single marketplace id; on other devices
                // it stays in every marketplace.
                remover.removeItemWithId(R.id.menu_help);
            }
        }
        // Removing the whole debug group in non-debug builds hides every debug entry that
        // MenuItemSelectedUtil dispatches.
        if (!DebugSettings.DEBUG_ENABLED) {
            remover.removeItemWithId(R.id.menu_debug_group);
        }
        // Each config_ boolean is read from marketplace resources, so these items vary by
        // marketplace; a false value removes the item.
        if (!marketplaceResources.getBoolean("com.amazon.mShop.navigationmenu:bool/config_hasSns")) {
            remover.removeItemWithId(R.id.menu_subscriptions);

        }
        if (!marketplaceResources.getBoolean("com.amazon.mShop.navigationmenu:bool/config_hasDeals")) {
            remover.removeItemWithId(R.id.menu_deals);
        }
        if (!marketplaceResources.getBoolean("com.amazon.mShop.navigationmenu:bool/config_buyItAgainEnabled")) {
            remover.removeItemWithId(R.id.menu_bia);
        }
        // The kindle item stays only when LinkTreeModel uses the fire tree.
        if (!LinkTreeModel.useFireTree()) {
            remover.removeItemWithId(R.id.menu_kindle);
        }
        if (!marketplaceResources.getBoolean("com.amazon.mShop.navigationmenu:bool/config_showPrimeInMenu")) {
            remover.removeItemWithId(R.id.menu_prime);
        }
        if (!marketplaceResources.getBoolean("com.amazon.mShop.navigationmenu:bool/config_hasGiftCards")) {
            remover.removeItemWithId(R.id.menu_gift_cards);
        }
        // Only a logged-in user with a null or empty full name loses the greet item. Logged-out
        // users keep it, and selecting it then leads to sign-in.
        if (User.isLoggedIn() && (TextUtils.isEmpty(User.getUser().getFullName())) && (TextUtils.isEmpty(User.getUser().getFullName()))) {
            remover.removeItemWithId(R.id.menu_greet);
        }

    }

    /**
     * Reads the current marketplace again rather than taking it from suppressMenuItems, so it can
     * be called on its own.
     */
    private static boolean removeChangeCountryKindle() {
        final Marketplace marketplace = NavigationMenuModule.getSubcomponent().getLocalization().getCurrentMarketplace();
        return !SSOUtil.AuthPool.Amazon.getMarketplaceList().contains(marketplace.getObfuscatedId());
    }

}
