package com.amazon.mShop.mash.nav;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.mash.urlrules.NavigationRuleConfiguration;
import com.amazon.mobile.mash.mshop.MASHNavDelegate;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;

/**
 * The phone app's handler of the app-action links of the "webclient" bridge: a link goes through
 * the app's URL rules, which open the native screen it names.
 */
public class AmazonNavManager implements MASHNavDelegate {
    @Override
    public boolean handle(Uri uri, Context context) {
        return NavigationRuleConfiguration.getNavigationRuleEngine().handle(
                new NavigationRequest(uri, NavigationType.USER_NAV, System.currentTimeMillis(), context));
    }
}
