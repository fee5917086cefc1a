/*
 * Builds and caches one navigation delegate for the whole process, used to intercept URLs. On each
 * call the navigation service is asked whether routing handles URL interception. If it does, the
 * MASH service's routing delegate is returned. If not, a NavigationRuleEngine is built once under
 * the class lock and filled with the rules from buildInitialNavigationRules. Each rule pairs a
 * handler with a matcher that addRule builds from a scheme, host pattern, path, query parameters
 * and navigation types. Handlers loaded by class name through reflection drop out of the list when
 * loading fails and debug mode is off.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.home.web.MShopWebGatewaySecondaryPageHandler;
import com.amazon.mShop.mash.api.MShopMASHService;
import com.amazon.mShop.mash.nav.AmazonNavManager;
import com.amazon.mobile.mash.mshop.IntentHandler;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.mshop.ThirdPartyPageHandler;
import com.amazon.mobile.mash.urlrules.NavigationDelegate;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRule;
import com.amazon.mobile.mash.urlrules.NavigationRuleEngine;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.mobile.mash.urlrules.WhitelistNavigationRequestMatcher;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NavigationRuleConfiguration {

    /**
     * Cached engine, null until the first call that finds routing disabled. It is only written
     * inside initializeRuleEngine, which runs only from the synchronized getter, so it is built at
     * most once.
     */
    private static NavigationRuleEngine sNavigationRuleEngine;

    @Deprecated
    public static synchronized NavigationDelegate getNavigationRuleEngine(final Context context) {
        // Delegates to the no-argument overload, so the result is the same delegate for any
        // context passed in.
        return getNavigationRuleEngine();
    }

    /**
     * Returns the routing navigation delegate when routing is enabled for URL interception,
     * otherwise the lazily built rule engine.
     */
    @Deprecated
    public static synchronized NavigationDelegate getNavigationRuleEngine() {
        // The routing check runs on every call, before the cache is looked at. A routing setting
        // that changes at runtime therefore takes effect even after the engine exists. While
        // routing stays enabled, the engine is never built.
        if (ShopKitProvider.getService(NavigationService.class).isRoutingComponentEnabledForUrlInterception()) {
            return ShopKitProvider.getService(MShopMASHService.class).getRoutingNavigationDelegate();
        }

        // Lazy creation: the first call that finds routing disabled builds the engine. Every later
        // call returns that same instance.
        if (sNavigationRuleEngine == null) {
            initializeRuleEngine();
        }
        return sNavigationRuleEngine;
    }

    /**
     * Requires the caller to hold the class lock. The synchronized getter is its only caller,
     * which guarantees that.
     */
    private static void initializeRuleEngine() {
        // The engine is created with a metric listener tagged "URL_INTERCEPTION" before any rules
        // are added.
        sNavigationRuleEngine = new NavigationRuleEngine(new LogMetricListener("URL_INTERCEPTION"));
        List<NavigationRule> navigationRules = buildInitialNavigationRules();
        // The whole list is handed over in one addAll call, so the engine receives the rules in
        // exactly the order the builder calls below run.
        sNavigationRuleEngine.addAll(navigationRules);
    }

    /**
     * Each call creates a new list and new handler instances, so two calls share no handler
     * objects. The order of the rules follows the order of the calls below. For example, mailto is
     * first, tel second, and the store modes rule third when its class loads.
     */
    @Deprecated
    static List<NavigationRule> buildInitialNavigationRules() {
        // 40 is only the starting capacity. The list grows past it if more rules are added,
        // including the modal paths and the rules loaded through reflection.
        final List<NavigationRule> navigationRules = new ArrayList<>(40);

        // The two sets differ only by INITIAL_LOAD. Rules given this set skip the first load of a
        // page and react only to user navigation and redirects.
        final Set<NavigationType> blockInitialLoadNavigationTypes = EnumSet.of(
                NavigationType.USER_NAV,
                NavigationType.REDIRECT);

        // Rules given this set also apply on a page's initial load. The secure URL, Prime Now,
        // Alexa, SSNAP and plain http rules use it.
        final Set<NavigationType> allowInitialLoadNavigationTypes = EnumSet.of(
                NavigationType.USER_NAV,
                NavigationType.REDIRECT,
                NavigationType.INITIAL_LOAD);

        // mailto: links
        addRule(
                navigationRules,         // list of navigation rules
                "mailto",                // scheme
                null,                // host
                null,                // path
                null,                // query parameters
                blockInitialLoadNavigationTypes,            // navigation types
                new MailToHandler());    // request handler

        // tel: links
        addRule(
                navigationRules,
                "tel",
                null,
                null,
                null,
                blockInitialLoadNavigationTypes,
                new TelHandler() );

        // Store modes handler
        addStoreModesHandler(navigationRules);

        // Secure URL handler
        addRule(
                navigationRules,
                null,
                null,
                null,
                null,
                allowInitialLoadNavigationTypes,
                new SecureURLHandler());

        // amznapp URIs
        addRule(
                navigationRules,
                "amznapp",
                null,
                null,
                null,
                blockInitialLoadNavigationTypes,
                new AmznAppHandler() );

        // appnav URIs
        addRule(
                navigationRules,
                "appnav",
                null,
                null,
                null,
                blockInitialLoadNavigationTypes,
                new AppnavMASHRequestHandler() );

        // intent URIs
        addRule(
                navigationRules,
                "intent",
                null,
                null,
                null,
                blockInitialLoadNavigationTypes,
                new IntentHandler() );

        // Invalid URL block handler
        addRule(
                navigationRules,  // list of navigation rules
                "https",               // scheme
                null,              // host
                null,              // path
                null,              // query parameters
                null,             // navigation types (total set = all)
                new InvalidURLBlockHandler()); // request handler

        // Locale switch handler
        addRule(
                navigationRules,
                "https",
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
				null,
				null,
                blockInitialLoadNavigationTypes,
                new LocaleSwitchHandler() );

        // The scheme is left null, so no scheme is set on the builder. The host pattern is the
        // same string as PrimeNowHandler.PRIME_NOW_HOST_PATTERN.
        addRule(
                navigationRules,
                null,
                "primenow.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                null,
                null,
                allowInitialLoadNavigationTypes,
                new PrimeNowHandler() );

        // Alexa handler
        addRule(
                navigationRules,
                "https",
                "alexa.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
				null,
                null,
                allowInitialLoadNavigationTypes,
                new AlexaMobileURLHandler() );

        // Prime Food handler
        addRule(navigationRules,
                null,
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                "/primefood",
                null,
                blockInitialLoadNavigationTypes,
                new PrimeFoodHandler());

        // Amazon Luxury Cart handler
        addLuxuryCartHandler(navigationRules,blockInitialLoadNavigationTypes);

        // Amazon Luxury Handler
        addLuxuryStoreHandler(navigationRules,blockInitialLoadNavigationTypes);

        // SSNAP handler
        addRule(
                navigationRules,
				null,
				"*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
				null,
				null,
                allowInitialLoadNavigationTypes,
                new SsnapNavigationRequestHandler() );

        // Visual Search slot handler
        addRule(
                navigationRules,
                null,
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                "/products",
				null,
                null,
                new VisualSearchHandler() );

        // mShop third party link handler
        navigationRules.add(new NavigationRule(WhitelistNavigationRequestMatcher.NOT_WHITELISTED, new ThirdPartyPageHandler()));

        // app-nav-type handler
        final Map<String, String> queryParams = new HashMap<>();
        // Only the parameter name is fixed. "*" is passed to the matcher as the value pattern for
        // app-nav-type.
        queryParams.put( "app-nav-type", "*" );
        // Matches Amazon hosts carrying the app-nav-type parameter, outside initial loads, and
        // hands them to AppNavTypeHandler.
        addRule(
                navigationRules,
                null,
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
				null,
                queryParams,
                blockInitialLoadNavigationTypes,
                new AppNavTypeHandler() );
        
        // Sends the web gateway's secondary page path to MShopWebGatewaySecondaryPageHandler for
        // user navigation and redirects only.
        addRule(
        	    navigationRules,
        	    null,
        	    "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
        		"/gp/gw/ajax/secondary.html",
        	    null,
        	    blockInitialLoadNavigationTypes,
        	    new MShopWebGatewaySecondaryPageHandler());
        
        // Same pattern as app-nav-type: the name app-action is fixed and "*" is its value pattern.
        // Matching requests go to AmazonNavManager.
        final Map<String, String> appActionParams = new HashMap<>();
        appActionParams.put("app-action", "*");
        // AmazonNavManager acts as a request handler here, and this rule follows the gateway
        // secondary page rule in the list.
        addRule(
                navigationRules,
                null,
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                null,
                appActionParams,
                blockInitialLoadNavigationTypes,
                new AmazonNavManager());

        // Digital store handlers
        addRule(
                navigationRules,
                null,
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                "/gp/mas/get-appstore/android/**",
                null,
                blockInitialLoadNavigationTypes,
                new DigitalStoreHandler());

        addRule(
                navigationRules,
                null,
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                "/gp/mas/get/android/**",
                null,
                blockInitialLoadNavigationTypes,
                new DigitalStoreHandler());

        // Third digital store rule, with an exact path and no wildcard.
        addRule(
                navigationRules,
                null,
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                "/gp/dmusic/device/android/buy.html",
                null,
                blockInitialLoadNavigationTypes,
                new DigitalStoreHandler());

        // Authentication handlers
        addRule(
                navigationRules,
                null,
				"*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                "/ap/signin",
                null,
                blockInitialLoadNavigationTypes,
                new AuthenticationHandler());

        // Registration shares AuthenticationHandler with sign-in, but this rule gets its own
        // instance.
        addRule(
                navigationRules,
                null,
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                "/ap/register",
                null,
                blockInitialLoadNavigationTypes,
                new AuthenticationHandler());

        // The two message-us rules (this path and the contact-us chat path) each build their own
        // MessageUsHandler.
        addRule(
                navigationRules,
                null,
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                "/message-us",
                null,
                blockInitialLoadNavigationTypes,
                new MessageUsHandler());

        // Contact-us chat goes to MessageUsHandler just like /message-us.
        addRule(
                navigationRules,
                null,
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                "/gp/aw/contact-us/chat",
                null,
                blockInitialLoadNavigationTypes,
                new MessageUsHandler());

        // Inserts the six account and wishlist tab rules at this point in the list, between the
        // contact-us chat rule and the modal rules.
        addBottomTabsHandler(navigationRules, blockInitialLoadNavigationTypes);

        // modal handlers
        for (String urlPath : ModalHandler.PATHS) {
            // One rule, with a new ModalHandler instance, is added for each path in
            // ModalHandler.PATHS, in the iteration order of that collection. An empty PATHS adds
            // nothing.
            addRule(
                    navigationRules,
                    null,
					"*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                    urlPath,
                    null,
                    blockInitialLoadNavigationTypes,
                    new ModalHandler());
        }

        // AMZN Voice Query slot handler
        final Map<String, String> paramsAMZN  = new HashMap<>();
        // Unlike the app-nav-type and app-action maps, this one fixes the value too: the value
        // pattern passed for searchtype is the literal "voice" rather than "*".
        paramsAMZN.put("searchtype","voice");

        // Voice search URLs on Amazon hosts go to AmznVoiceHandler, placed ahead of the phone path
        // rule.
        addRule(
                navigationRules,
                null,
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
				null,
                paramsAMZN,
                blockInitialLoadNavigationTypes,
                new AmznVoiceHandler());

        // Phone path handler
        addRule(
        	    navigationRules,
        	    null,
				"*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
        	    null,
        	    null,
        	    blockInitialLoadNavigationTypes,
        	    new MShopPhonePathRuleEngine() );

        // Matches any http URL on any host and path, including initial loads, and passes it to
        // HttpBlockHandler.
        addRule(
                navigationRules,
                "http",
                null, // match all domains
                null, // match all paths
                null, // match all query params
                allowInitialLoadNavigationTypes,
                new HttpBlockHandler());
        // Added last because the kids wishlist handler is loaded by class name. These rules may be
        // absent from the returned list.
        addKidsWishlistHandlers(navigationRules, blockInitialLoadNavigationTypes);
        // The caller owns the returned list. Only the engine path (initializeRuleEngine) holds
        // onto it, through addAll.
        return navigationRules;
    }

    /**
     * All six rules share the single AppXMeTabHandler created below, so any state it keeps is
     * shared across order history, order details, the orders gateway, the two list paths and buy
     * again.
     */
    private static void addBottomTabsHandler(List<NavigationRule> navigationRules, Set<NavigationType> blockInitialLoadNavigationTypes) {
        // AppXMeTabHandler
        AppXMeTabHandler appXMeTabHandler = new AppXMeTabHandler();

        // Only the host and path are set. With a null scheme, no scheme is passed to the builder.
        addRule(
                navigationRules,         // list of navigation rules
                null,              // scheme
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",              // host
                "/gp/your-account/order-history",              // path
                null,              // query parameters
                blockInitialLoadNavigationTypes,             // navigation types
                appXMeTabHandler);

        // The order details page goes to the same handler instance as order history.
        addRule(
                navigationRules,         // list of navigation rules
                null,              // scheme
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",              // host
                "/gp/your-account/order-details",              // path
                null,              // query parameters
                blockInitialLoadNavigationTypes,             // navigation types
                appXMeTabHandler);
        // The orders gateway page goes to the shared tab handler too.
        addRule(
                navigationRules,         // list of navigation rules
                null,              // scheme
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",              // host
                "/gp/your-account/gateway/orders",              // path
                null,              // query parameters
                blockInitialLoadNavigationTypes,             // navigation types
                appXMeTabHandler);

        // The /gp/aw/ls list path goes to the shared tab handler.
        addRule(
                navigationRules,
                null,
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                "/gp/aw/ls",
                null,
                blockInitialLoadNavigationTypes,
                appXMeTabHandler);

        // The /hz/wishlist/ls/lol path uses the same handler instance as /gp/aw/ls.
        addRule(navigationRules,         // list of navigation rules
                null,              // scheme
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",              // host
                "/hz/wishlist/ls/lol",              // path
                null,              // query parameters
                blockInitialLoadNavigationTypes,             // navigation types
                appXMeTabHandler);

        // Buy again is the last of the six shared-handler rules.
        addRule(navigationRules,         // list of navigation rules
                null,              // scheme
                "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",              // host
                "/gp/buyagain",              // path
                null,              // query parameters
                blockInitialLoadNavigationTypes,             // navigation types
                appXMeTabHandler);
    }

    /**
     * Loads the handler class by name at runtime. The class must be on the classpath, have a
     * public no-argument constructor (getConstructor only finds public ones) and implement
     * NavigationRequestHandler.
     */
    private static void addKidsWishlistHandlers(Collection<NavigationRule> navigationRules, final Set<NavigationType> blockInitialLoadNavigationTypes) {
        final String kidsWishlistHandlerClass = "com.amazon.mShop.kwl.KidsWishlistHandler";

        try {
            // If this lookup fails, or the constructor below does, control jumps to the catch
            // before either addRule runs. Neither kids rule is added then.
            Class<?> kidsWishlistClass = Class.forName(kidsWishlistHandlerClass);
            // one instance serves both rules
            NavigationRequestHandler kidsWishlistHandler = (NavigationRequestHandler) kidsWishlistClass
                    .getConstructor().newInstance();
            // Kids experience path, served by the shared reflective instance.
            addRule(
                    navigationRules,
                    null,
                    "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                    "/kids-xp",
                    null,
                    blockInitialLoadNavigationTypes,
                    kidsWishlistHandler);

            // Account switching path, served by the same instance as /kids-xp.
            addRule(navigationRules,
                    null,
                    "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                    "/kids/switchAccountApp",
                    null,
                    blockInitialLoadNavigationTypes,
                    kidsWishlistHandler);
        } catch (ClassNotFoundException|NoSuchMethodException|IllegalAccessException|
                InstantiationException|InvocationTargetException e) {
            // In debug mode a load failure is rethrown and stops rule building. Otherwise it is
            // swallowed and the list simply lacks these rules.
            if (DebugSettings.isDebugEnabled()) {
                throw new RuntimeException("KidsWishlistHandler was not found", e);
            }
        }
    }

    /**
     * Reflectively loads the store modes handler and adds one rule matching any Amazon host. Its
     * scheme, path, query and navigation types are all null, so none is set on the builder.
     */
    private static void addStoreModesHandler(Collection<NavigationRule> navigationRules) {
        final String storeModesHandlerClass = "com.amazon.mShop.storemodes.urlidentification.StoreModesHandler";

        try {
            Class<?> storeModesHandler = Class.forName(storeModesHandlerClass);
            // The class must have a public no-argument constructor and implement
            // NavigationRequestHandler.
            NavigationRequestHandler storeModesRequestHandler = (NavigationRequestHandler) storeModesHandler.getConstructor().newInstance();
            // This rule is added third, right after mailto and tel, so every later Amazon host
            // rule comes after it in the list.
            addRule(
                    navigationRules,
                    null,
                    "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                    null,
                    null,
                    null,
                    storeModesRequestHandler);
        } catch (ClassNotFoundException|NoSuchMethodException|IllegalAccessException|
                InstantiationException|InvocationTargetException e) {
            // As with the other reflective loaders, the failure is fatal only in debug mode.
            // Otherwise the rule is omitted.
            if (DebugSettings.isDebugEnabled()) {
                throw new RuntimeException("StoreModesHandler was not found", e);
            }
        }
    }

    /**
     * Same reflective pattern as the kids loader, producing at most one rule, for the luxury cart
     * path.
     */
    private static void addLuxuryCartHandler(Collection<NavigationRule> navigationRules,
                                             final Set<NavigationType> blockInitialLoadNavigationTypes) {
        final String luxuryCartHandlerClass = "com.amazon.mShop.storemodes.urlidentification.LuxuryCartHandler";

        try {
                // If this fails, control jumps to the catch and no cart rule is added.
                Class<?> luxuryCartClazz = Class.forName(luxuryCartHandlerClass);
                NavigationRequestHandler luxuryCartHandler = (NavigationRequestHandler) luxuryCartClazz
                        .getConstructor().newInstance();
                // Placed right after the Prime Food rule, ahead of the luxury store rules.
                addRule(
                        navigationRules,
						null,
						"*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                        "/cart/luxury",
                        null,
                        blockInitialLoadNavigationTypes,
                        luxuryCartHandler);
        } catch (ClassNotFoundException|NoSuchMethodException|IllegalAccessException|
                InstantiationException|InvocationTargetException e) {
            // Rethrown only in debug mode; otherwise the cart rule is silently skipped.
            if (DebugSettings.isDebugEnabled()) {
                throw new RuntimeException("LuxuryCartHandlerClass was not found", e);
            }
        }
    }

    /**
     * Loads one luxury store handler instance by name and registers it for two store page path
     * patterns. Both rules are added, or neither.
     */
    private static void addLuxuryStoreHandler(List<NavigationRule> navigationRules,
                                              final Set<NavigationType> blockInitialLoadNavigationTypes) {
        final String luxuryStoreHandlerClass = "com.amazon.mShop.storemodes.urlidentification.LuxuryStoreHandler";

        try {
                // Both the class lookup and the instance creation must succeed before any rule is
                // added.
                Class<?> luxuryHandlerClazz = Class.forName(luxuryStoreHandlerClass);
                NavigationRequestHandler luxuryHandler = (NavigationRequestHandler) luxuryHandlerClazz
                        .getConstructor().newInstance();
                // The trailing "*" is passed to the path matcher as a pattern for the page
                // segment.
                addRule(
						navigationRules,
						null,
						"*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                        "/stores/luxurystores/page/*",
                        null,
                        blockInitialLoadNavigationTypes,
                        luxuryHandler);
                // The second path shares the instance created above.
                addRule(
						navigationRules,
						null,
						"*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))",
                        "/stores/luxury/page/*",
                        null,
                        blockInitialLoadNavigationTypes,
                        luxuryHandler);
        } catch (ClassNotFoundException|NoSuchMethodException|IllegalAccessException|
                InstantiationException|InvocationTargetException e) {
            // Rethrown only in debug mode; otherwise both luxury store rules are omitted.
            if (DebugSettings.isDebugEnabled()) {
                throw new RuntimeException("LuxuryStoreHandlerClass was not found", e);
            }
        }
    }

    /**
     * Adds a navigation rule to the given collection.
     *
     * @param navigationRules The rule will be added to this object.
     * @param scheme URL scheme, ie "mailto" or "tel" or "amznapp" or "https"
     * @param authority URL host pattern, ie "*.amazon.(com|de)"
     * @param path URL path, ie "/", "/gp/flex" (pattern is allowed too, ie "/gp/feature.html*" etc)
     * @param queryParams Query params, ie type=keywords
     * @param navigationTypes Navigation types the rule applies to; null matches all.
     * @param handler Object that will handle all requests that match the rule.
     */
    private static void addRule(
            final Collection<NavigationRule> navigationRules,
            final String scheme,
            final String authority,
            final String path,
            final Map<String, String> queryParams,
            final Set<NavigationType> navigationTypes,
            final NavigationRequestHandler handler) {

        // A new builder per rule. Each argument is applied only when non-null, so any null part
        // keeps whatever default the builder has.
        final MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder builder = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder();
        if (scheme != null) {
            builder.setScheme(scheme);
        }
        if (authority != null) {
            builder.setHost(authority);
        }
        if (queryParams != null) {
            builder.setQueryParameters(queryParams);
        }
        if (path != null) {
            builder.setPath(path);
        }
        if (navigationTypes != null) {
            builder.setNavigationTypeSet(navigationTypes);
        }
        // The built matcher and the handler are paired into one rule and appended to the end of
        // the collection, which keeps call order.
        navigationRules.add(
                new NavigationRule(
                        builder.build(),
                        handler));
    }

}
