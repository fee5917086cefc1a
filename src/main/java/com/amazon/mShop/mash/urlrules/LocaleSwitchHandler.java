/*
 * Offers a marketplace switch when a user navigation or redirect opens an https link on another
 * marketplace's host. handle acts only under the T1 treatment of LOCALE_SWITCH_PROMPT and resolves
 * the link's marketplace through the Localization service, then compares its id with the current
 * one. For a differing id, it builds a localized prompt, an intent to reopen the link in
 * MShopWebActivity, and a locale from the language query parameter. It then shows the switch
 * dialog on an AmazonActivity. Every other path, including an unknown marketplace, leaves the
 * request unhandled.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.internationalization.service.localization.locale.LocaleMatcher;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Prompts the user to switch marketplace when a URL of another marketplace is opened.
 */
public class LocaleSwitchHandler extends AbstractHandlerMigrationRoutingRule {

    private static final Set<NavigationType> MATCH_NAVIGATION_TYPESET = EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);
    private static final String LOCALE_SWITCH_SCHEME = "https";
    private static final String LOCALE_SWITCH_HOST = "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))";
    private static final String LANGUAGE = "language";

    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setScheme(LOCALE_SWITCH_SCHEME)
            .setHost(LOCALE_SWITCH_HOST)
            .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
            .build();

    /**
     * Prompts the user to switch to the marketplace of the requested URL.
     * @param navigationRequest The request
     * @return true if the prompt was shown
     */
    @Override
    @Deprecated
    public boolean handle(final NavigationRequest navigationRequest) {
        boolean handled = false;
        // The treatment check ignores case, so t1 also enables the prompt.
        if ("T1".equalsIgnoreCase(Weblabs.getWeblab(R.id.LOCALE_SWITCH_PROMPT).getTreatment())) {
            try {
                Uri uri = navigationRequest.getUri();
                Localization localization = ShopKitProvider.getService(Localization.class);
                Marketplace requestedMarketplace = localization.getMarketplaceForUri(uri);

                Marketplace currentMarketplace = localization.getCurrentMarketplace();
                String requestedMarketplaceId = requestedMarketplace.getObfuscatedId();
                // A null requested id, or one equal to the current marketplace's id, means no
                // switch is offered.
                if (requestedMarketplaceId != null && !requestedMarketplaceId.equals(currentMarketplace.getObfuscatedId())) {

                    final Locale requestedLocale = getRequestedLocale(localization, uri, requestedMarketplaceId);
                    // The country names resource for the requested marketplace supplies the store
                    // names that are passed into the switch message string.
                    String storeNames = ResourcesUtils.getMarketplaceSpecificString(ResourcesUtils.getCountryNames(requestedMarketplaceId));
                    String alertMessage = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/public_url_switch_locale_message", storeNames);

                    final Context context = navigationRequest.getContext();
                    final Intent intent = ActivityUtils.getStartWebActivityIntent(context, MShopWebActivity.class, uri.toString(), -1);
                    // The dialog needs an AmazonActivity; any other context leaves handled false
                    // even though the intent was built.
                    if (context instanceof AmazonActivity) {
                        AppUtils.showSwitchMarketplaceDialog((AmazonActivity) context, requestedMarketplaceId, requestedLocale, alertMessage, intent, false);
                        handled = true;
                    }
                }
            } catch (MarketplaceNotFoundException e) {
                // Unknown marketplace; leave the request unhandled.
            }
        }
        return handled;
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }

    /**
     * Returns null when the id resolves to no marketplace or the URI has no language parameter.
     * Otherwise it matches the parameter against that marketplace's supported locales; for
     * example, a URI carrying language=es_US is matched against that marketplace's locale set.
     */
    private Locale getRequestedLocale(final Localization localization, final Uri uri, final String marketplaceId) {
        final Marketplace marketplace = localization.getMarketplaceForObfuscatedId(marketplaceId);
        String localeStr = uri.getQueryParameter(LANGUAGE);
        if (marketplace == null || localeStr == null) {
            return null;
        }
        return getLocaleMatch(localization.getSupportedLocales(marketplace), localeStr);
    }

    private static Locale getLocaleMatch(final Set<Locale> supportedLocales, final String localeStr) {
        // The supported set is copied into a new list for LocaleMatcher, with null as the second
        // argument, and the match result is returned directly.
        return new LocaleMatcher(new ArrayList<>(supportedLocales), null).match(localeStr);
    }
}
