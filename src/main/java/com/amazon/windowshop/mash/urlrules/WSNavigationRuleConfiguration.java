/*
 * Builds one shared navigation rule engine for the Windowshop WebView and hands it out. The engine
 * sends requests to handlers by URL scheme, by path on the listed Amazon hosts, or by query
 * parameter. getNavigationRuleEngine creates it lazily on the first call, under the class lock.
 * initializeRuleEngine then registers every rule through three helpers, which read the static
 * engine and the static navigation type set. Every rule is limited to user navigations and
 * redirects.
 */
package com.amazon.windowshop.mash.urlrules;

import android.app.Activity;
import android.content.Context;

import com.amazon.mobile.mash.mshop.IntentHandler;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.mshop.MailToHandler;
import com.amazon.mobile.mash.mshop.ThirdPartyPageBlocker;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRule;
import com.amazon.mobile.mash.urlrules.NavigationRuleEngine;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.windowshop.web.WSNavManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Class to manage the configuration of the {@link NavigationRuleEngine} for Windowshop WebView.
 */
public class WSNavigationRuleConfiguration {

    /**
     * Created on the first call and reused afterwards, so the context passed on later calls has no
     * effect.
     */
    private static NavigationRuleEngine sNavigationRuleEngine;

    // Set for all navigation rules.
    // Register the rules for user navigation and redirects.
    private static Set<NavigationType> sNavigationTypeSet;

    static {
        // Filled in the static initializer so the set exists before any helper passes it to a
        // matcher; every rule shares this one set instance.
        sNavigationTypeSet = new HashSet<NavigationType>();
        sNavigationTypeSet.add(NavigationType.USER_NAV);
        sNavigationTypeSet.add(NavigationType.REDIRECT);
    }

    /**
     * The method is synchronized, so two threads cannot both see null and build two engines.
     */
    public synchronized static NavigationRuleEngine getNavigationRuleEngine(Context context, Activity activity) {
        if (sNavigationRuleEngine == null) {
            initializeRuleEngine(context, activity);
        }

        return sNavigationRuleEngine;
    }

    private static void initializeRuleEngine(Context context, Activity activity) {
        // The engine must be assigned before the helper calls, because each helper adds its rule
        // to this field.
        sNavigationRuleEngine = new NavigationRuleEngine(context);

        // IntentHandler handles navigation for URI that use the "intent://" scheme.
        addSchemeConfigurationToEngine("intent", new IntentHandler());
        addSchemeConfigurationToEngine("mailto", new MailToHandler());
        addSchemeConfigurationToEngine("http|https", new ThirdPartyPageBlocker());

        addPathConfigurationToEngine("*/ap/signin", new AuthenticationHandler());

        // intercept and handle modal navigation links
        addQueryParamConfigurationToEngine("app-nav-type", "modal", new AppNavTypeModalHandler());

        // intercept and handle app actions
        addQueryParamConfigurationToEngine("app-action", "*", new WSNavManager());

        // digital store purchase links
        addPathConfigurationToEngine("*/gp/dmusic/device/android/buy.html", new DigitalStoreHandler());
        // Each digital store path gets its own handler instance, though both use the same handler
        // class.
        addPathConfigurationToEngine("*/gp/mas/get/android", new DigitalStoreHandler());

        addPathConfigurationToEngine("/paidreferrals/*", new ReferralHandler());
        addPathConfigurationToEngine("/ss/mobile/services/paidreferrals/*", new ReferralHandler());

        // A null path with the context-built handler; this matcher is still restricted by the
        // Amazon host pattern set in the helper.
        addPathConfigurationToEngine(null, new WSNavigationPathRuleEngine(context));
    }

    private static void addPathConfigurationToEngine(String path, NavigationRequestHandler handler) {
        // Only path rules set a host, so scheme and query-parameter rules are not limited to these
        // domains.
        NavigationRequestMatcher urlPathMatcher = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder().setHost("*.amazon.(com|cn|co.uk|co.jp|de|fr|ca|it|es|in|com.mx|com.br)").setPath(path).setNavigationTypeSet(sNavigationTypeSet).build();
        sNavigationRuleEngine.add(new NavigationRule(urlPathMatcher, handler));
    }

    private static void addSchemeConfigurationToEngine(String scheme, NavigationRequestHandler handler) {
        NavigationRequestMatcher urlSchemeMatcher = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder().setNavigationTypeSet(sNavigationTypeSet).setScheme(scheme).build();
        sNavigationRuleEngine.add(new NavigationRule(urlSchemeMatcher, handler));
    }

    private static void addQueryParamConfigurationToEngine(String key, String value, NavigationRequestHandler handler) {
        // Query-parameter rules are built with NavigationRequestUrlMatcher's builder and set
        // neither a host nor a path.
        NavigationRequestUrlMatcher urlQueryParamMatcher = new NavigationRequestUrlMatcher.Builder().addQueryParameter(key, value).setNavigationTypeSet(sNavigationTypeSet).build();
        sNavigationRuleEngine.add(new NavigationRule(urlQueryParamMatcher, handler));
    }
}
