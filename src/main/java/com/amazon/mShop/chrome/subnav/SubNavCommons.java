/*
 * Shared subnav helpers: the SubNavType values and a parser from a type string to one of them.
 * Also here is the sibling-based navigation, which opens a URI through the platform navigation
 * service. When that service is disabled, it trims the current fragment stack and starts a web
 * activity instead.
 */
package com.amazon.mShop.chrome.subnav;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.NavigationFailedException;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.service.ShopKitProvider;

public class SubNavCommons {

    public enum SubNavType {
        SIBLING_BASED_SUBNAV,
        QUICK_LINK_SUBNAV
    }

    public static void siblingBasedSubnavWebviewNavigation(Context context, MShopWebMigrationContext currentWebContext, String uri) {
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        if (navigationService.isEnabled()) {
            navigationService.push(new MShopWebFragmentGenerator(NavigationParameters.get(uri)), NavigationStackInfo.CURRENT, new NavigationOrigin(SubNavCommons.class), null);
        } else {
            FragmentStack fragmentStack = currentWebContext.getFragmentStack();
            // With more than one fragment and a possible back step, the top fragment is popped;
            // otherwise the whole stack is emptied. Either way, the web activity for the URI is
            // started afterwards.
            if (fragmentStack.size() > 1 && fragmentStack.canGoBack()) {
                try {
                    currentWebContext.getFragmentStack().goBack();
                } catch (NavigationFailedException e) {
                    e.printStackTrace();
                }
            } else {
                fragmentStack.emptyStack();
            }
            Intent intent = ActivityUtils.getStartWebActivityIntent(context, MShopWebActivity.class, uri, -1);
            context.startActivity(intent);
        }
    }

    public static SubNavType getTypeFromString(String subNavTypeString){
        // Null and any other string fall back to QUICK_LINK_SUBNAV. Matching is exact and
        // case-sensitive, so "sibling_based" yields SIBLING_BASED_SUBNAV but "Sibling_Based"
        // yields QUICK_LINK_SUBNAV.
        if(subNavTypeString == null){
            return SubNavType.QUICK_LINK_SUBNAV;
        }
        switch (subNavTypeString) {
            case "sibling_based": {
                return SubNavType.SIBLING_BASED_SUBNAV;
            }
            case "quick_link":
            default: {
                return SubNavType.QUICK_LINK_SUBNAV;
            }
        }
    }
}
