/*
 * Supplies every external collaborator KidsWishlistController uses. Its package-private
 * constructor accepts any implementation, so something other than DependenciesFactory can be
 * passed in.
 */
package com.amazon.mShop.kwl;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mShop.sso.MShopMAPAccountSwitcherLogic;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.shopkit.service.localization.Localization;

interface DependenciesProvider {
    MAPAccountManager createMAPAccountManager(Context context);

    MShopMAPAccountSwitcherLogic createAccountSwitcherLogic(Context context);

    Localization getLocalization();

    AccountInfoProvider createAccountInfoProvider();

    NavigationService getNavigationService();
}
