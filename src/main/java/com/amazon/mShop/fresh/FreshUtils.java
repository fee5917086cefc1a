/*
 * Gives the app access to Fresh classes that may or may not be packaged, reaching each one only by
 * name through reflection and never linking to it directly. The public entry points other than
 * callFreshAddToCart and makeAsyncRequestForAsinQuantity are gated by isFreshFeatureEnabled, which
 * combines a cached class-presence probe with a check of the current marketplace id against a
 * fixed set. Most calls follow the same path: load the class by name, call its static getInstance,
 * then invoke one named method on the returned singleton. Exceptions are caught and logged only in
 * debug builds, so callers get an empty string, null or a no-op instead of a failure.
 */
package com.amazon.mShop.fresh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;
import com.amazon.retailsearch.android.ui.buttons.AddToCartState;
import com.amazon.retailsearch.interaction.AddToCartInteractionListener;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.collect.ImmutableSet;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

import javax.inject.Inject;

/**
 * Exposes Fresh code through reflection, since it is only present in some builds.
 */
public class FreshUtils {

    /**
     * Public so other code can refer to it; startFreshDebugActivity resolves it through
     * Intent.setClassName against the calling context's package, so no compile-time reference to
     * the activity is needed.
     */
    public static final String FRESH_DEBUG_ACTIVITY = "com.amazon.mShop.fresh.debug.FreshDebugActivity";
    private static final String FRESH_NOT_AVAILABLE = "Fresh is not available in this build";

    /**
     * Fully qualified names given to Class.forName; each must match the packaged class exactly, or
     * the lookup throws and the matching call quietly does nothing.
     */
    private static final String FRESH_NAVIGATION_CONTROLLER_CLASS = "com.amazon.mShop.fresh.FreshNavigationController";
    private static final String SEARCH_SCOPE_CONTROLLER_CLASS = "com.amazon.mShop.fresh.SearchScopeController";
    private static final String FRESH_WIDGET_CLASS = "com.amazon.mShop.fresh.subnav.FreshSubnavWidget";
    private static final String FRESH_SEARCH_ACTIVITY = "com.amazon.mShop.fresh.search.FreshSearchActivity";
    private static final String FRESH_PERSIST_SCOPE_CLASS = "com.amazon.mShop.fresh.search.FreshPersistedScope";
    private static final String HANDLE_PREVIOUS_SEARCH_INFO = "handlePreviousSearchInfo";
    private static final String ERROR_CALLING_FRESHLIB = "Exception thrown while calling TorriFenFreshLib";
    private static final String FRESH_CART_MANAGER =  "com.amazon.mShop.fresh.cartbadging.FreshCartManager";
    private static final String FRESH_ATC_CONTROLLER = "com.amazon.mShop.fresh.FreshATCController";
    private static final String SEARCH_CART_CALLBACK_CLASS = "com.amazon.retailsearch.interaction.AddToCartInteractionListener$SearchCartCallback";
    private static final String TAG = "FreshUtils";

    /**
     * Reflected method names; getDeclaredMethod only sees methods declared on the target class
     * itself, not inherited ones, so each name must be declared there.
     */
    private static final String UPDATE_LISTENER_WITH_QUANTITY = "updateListenerWithQuantity";
    private static final String GET_INSTANCE = "getInstance";
    private static final String MAKE_REQUEST = "makeRequest";



    /**
     * Tri-state cache: null until the first probe, then true or false for the rest of the process,
     * since which classes are packaged cannot change at runtime.
     */
    private static Boolean sIsFreshFeatureAvailableInThisBuild = null;

    /**
     * Compared against the current marketplace's id in inEligibleMarketplace; any marketplace
     * outside this set disables every gated call, even when Fresh is packaged.
     */
    private static final ImmutableSet<String> SUPPORTED_MARKETPLACES = new ImmutableSet.Builder<String>()
        .add("ATVPDKIKX0DER") // US
        .add("A1F83G8C2ARO7P") // UK
        .add("A1VC38T7YXB528") // JP
        .add("A1PA6795UKMFR9") // DE
        .build();

    /** @return true if the Fresh feature is enabled. */
    public static boolean isFreshFeatureEnabled() {
        // The build check comes first, so in builds without Fresh the short-circuit skips the
        // marketplace lookup, and with it the first use of ShopKitServiceHolder and its component
        // lookup.
        return isFreshFeatureAvailableInThisBuild()
                && inEligibleMarketplace();
    }

    /** @return true if the Fresh feature exists in this flavor. */
    private static boolean isFreshFeatureAvailableInThisBuild() {
        if (sIsFreshFeatureAvailableInThisBuild == null) {
            try {
                // Passing false for initialize only checks that the class can be loaded, without
                // running its static initializers.
                Class.forName(FRESH_NAVIGATION_CONTROLLER_CLASS, false,
                        FreshUtils.class.getClassLoader());
                sIsFreshFeatureAvailableInThisBuild = true;
            } catch (ClassNotFoundException e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, FRESH_NOT_AVAILABLE, e);
                }
                // Absence is cached as well, so later calls return the stored false without
                // another failed lookup.
                sIsFreshFeatureAvailableInThisBuild = false;
            }
        }

        return sIsFreshFeatureAvailableInThisBuild;
    }

    private static boolean inEligibleMarketplace() {
        // First access to INSTANCE constructs the holder, which fetches Localization from the
        // shop-kit component before the id is read.
        final String currentMarketplaceObfuscatedId = ShopKitServiceHolder.INSTANCE.getLocalization().getCurrentMarketplace().getObfuscatedId();
        return SUPPORTED_MARKETPLACES.contains(currentMarketplaceObfuscatedId);
    }

    public static void addSearchScoping(Intent intentCreated) {
        if (isFreshFeatureEnabled()) {
            try {
                final Class<?> cls = Class.forName(SEARCH_SCOPE_CONTROLLER_CLASS, false,
                        FreshUtils.class.getClassLoader());

                // A null parameter-type array selects the no-argument overload, and invoking with
                // a null target calls it statically, so getInstance must be static on the target
                // class.
                final Method getInstance = cls.getDeclaredMethod(GET_INSTANCE, (Class<?>[]) null);
                final Object instance = getInstance.invoke(null, (Object[]) null);

                final Method addSearchScoping = cls.getDeclaredMethod("addSearchScoping", Intent.class);
                addSearchScoping.invoke(instance, intentCreated);
            } catch (Exception e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, FRESH_NOT_AVAILABLE);
                }
            }
        }
    }

    public static void addScopedSearchPage(String alias, String categoryName, String searchUrl, String pageUrl) {
        if (isFreshFeatureEnabled()) {
            try {
                final Class<?> cls = Class.forName(SEARCH_SCOPE_CONTROLLER_CLASS, false,
                        FreshUtils.class.getClassLoader());

                final Method getInstance = cls.getDeclaredMethod(GET_INSTANCE, (Class<?>[]) null);
                final Object instance = getInstance.invoke(null, (Object[]) null);

                // Forwards to a method named addSearchScopedPage on the target, with the four
                // strings passed in the same order they arrive here.
                final Method addSearchScopedPage = cls.getDeclaredMethod("addSearchScopedPage", String.class, String.class, String.class, String.class);
                addSearchScopedPage.invoke(instance, alias, categoryName, searchUrl, pageUrl);
            } catch (Exception e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, ERROR_CALLING_FRESHLIB, e);
                }
            }
        }
    }

    public static void sendPreviousSearchInfo(Intent intent,
            RetailSearchQuery searchQuery) {

        if (isFreshFeatureEnabled()) {
            try {
                final Class<?> cls = Class.forName(SEARCH_SCOPE_CONTROLLER_CLASS, false,
                        FreshUtils.class.getClassLoader());

                final Method getInstance = cls.getDeclaredMethod(GET_INSTANCE, (Class<?>[]) null);
                final Object instance = getInstance.invoke(null, (Object[]) null);

                // Parameter types must be exactly Intent and RetailSearchQuery for the lookup to
                // succeed; the constant holds the target method's name.
                final Method setPreviousSearchIntent = cls.getDeclaredMethod(HANDLE_PREVIOUS_SEARCH_INFO, Intent.class, RetailSearchQuery.class);
                setPreviousSearchIntent.invoke(instance, intent, searchQuery);
            } catch (Exception e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, ERROR_CALLING_FRESHLIB, e);
                }
            }
        }
    }

    public static String getFreshAlias() {
        // Stays the empty string when Fresh is disabled or any reflective step throws; a null
        // returned by the target method itself is passed through unchanged.
        String freshAlias = "";
        if (isFreshFeatureEnabled()) {
            try {
                final Class<?> fresh = Class.forName(FRESH_NAVIGATION_CONTROLLER_CLASS, false,
                        FreshUtils.class.getClassLoader());

                final Method getInstance = fresh.getDeclaredMethod(GET_INSTANCE, (Class<?>[]) null);
                final Object instance = getInstance.invoke(null, (Object[]) null);

                final Method getAlias = fresh.getDeclaredMethod("getFreshAlias");
                freshAlias = (String) getAlias.invoke(instance);
            } catch (Exception e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.w(TAG, FRESH_NOT_AVAILABLE, e);
                }
            }
        }
        return freshAlias;
    }

    public static ExternalSearchWidget getFreshWidget(Context activity) {
        ExternalSearchWidget freshWidget = null;
        if (isFreshFeatureEnabled()) {
            try {
                final Class<?> klass = Class
                        .forName(FRESH_WIDGET_CLASS, false, FreshUtils.class.getClassLoader());

                // getConstructor only finds public constructors, so the widget class needs a
                // public one taking a Context; if the instance does not implement
                // ExternalSearchWidget, the failed cast is caught and null is returned.
                final Constructor<?> constructor = klass.getConstructor(Context.class);

                freshWidget = (ExternalSearchWidget) constructor.newInstance(activity);
            } catch (Exception e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.w(TAG, FRESH_NOT_AVAILABLE, e);
                }
            }
        }

        return freshWidget;
    }

    public static Object getFreshGNOMenuItem(final Context activity) {
        // Returned as Object so this class needs no compile-time reference to the drawer item's
        // type; callers must cast it, and get null when Fresh is disabled or a step fails.
        Object val = null;
        if (isFreshFeatureEnabled()) {
                final Class<?> fresh;
                try {
                    fresh = Class.forName(FRESH_NAVIGATION_CONTROLLER_CLASS, false,
                            FreshUtils.class.getClassLoader());

                    final Method getInstance = fresh.getDeclaredMethod(GET_INSTANCE, (Class<?>[]) null);
                    final Object instance = getInstance.invoke(null, (Object[]) null);

                    final Method getDrawerItem = fresh.getDeclaredMethod("getFreshGNODrawerItem", Context.class);
                    val =  getDrawerItem.invoke(instance, activity);
                } catch (Exception ex) {
                    if (DebugSettings.DEBUG_ENABLED) {
                        Log.w(TAG, FRESH_NOT_AVAILABLE, ex);
                    }
                }
        }
        return val;
    }

    public static void startFreshDebugActivity(Context context) {
        // Needs both the enabled feature and a debug build; in every other case this is a no-op.
        if (isFreshFeatureEnabled() && DebugSettings.DEBUG_ENABLED) {
            final Intent intent = new Intent();
            intent.setClassName(context, FreshUtils.FRESH_DEBUG_ACTIVITY);
            context.startActivity(intent);
        }
    }

    public static void callFreshAddToCart(Context context, String asin, String offerListingId,
                                          String sellerName, int quantity, Map<String, String> affiliateTracking,
                                          AddToCartInteractionListener.SearchCartCallback callback) {
        // Not gated by isFreshFeatureEnabled; any throw along the way, including a missing class
        // or a context that is not an Activity, is reported through callback.error() when a
        // callback is given.
        try {
            final Class<?> addToCartCallbackClass = AddToCartInteractionListener.SearchCartCallback.class;
            final Class<?> fresh = Class.forName(FRESH_ATC_CONTROLLER, false,
                    FreshUtils.class.getClassLoader());

            // Quantity is declared as Integer.class, so the target constructor must take an
            // Integer, not an int; the int argument, say 2, is boxed to Integer.valueOf(2) when
            // passed to newInstance.
            final Constructor constructor = fresh.getConstructor(
                    new Class[]{Activity.class, addToCartCallbackClass, String.class, String.class, String.class, Integer.class, Map.class});
            final Object instance = constructor.newInstance((Activity)context, callback, asin, offerListingId, sellerName, quantity, affiliateTracking);
            // makeRequest takes no arguments; everything it needs was handed to the constructor
            // above.
            final Method atfc = fresh.getDeclaredMethod(MAKE_REQUEST, (Class<?>[]) null);
            atfc.invoke(instance);
        } catch (Exception e) {
            if (callback != null) {
                callback.error();
            }

            if (DebugSettings.DEBUG_ENABLED) {
                Log.w(TAG, FRESH_NOT_AVAILABLE, e);
            }
 }
    }

    public static void makeAsyncRequestForAsinQuantity(String asin, String merchantId, AddToCartState listener) {
        // Not gated by isFreshFeatureEnabled; on failure the error is only logged and the listener
        // is never notified.
        try {
            final Class<?> addToCartStateListenerClass = AddToCartState.class;
            final Class<?> freshCartManager = Class.forName(FRESH_CART_MANAGER, false,
                    FreshUtils.class.getClassLoader());
            final Method getInstance = freshCartManager.getDeclaredMethod(GET_INSTANCE, (Class<?>[]) null);
            // Both methods are looked up before getInstance is invoked, so a missing method fails
            // before the singleton is touched.
            final Method getQuantityForAsin = freshCartManager.getDeclaredMethod(UPDATE_LISTENER_WITH_QUANTITY, String.class, String.class, addToCartStateListenerClass);
            final Object fulfillerObject = getInstance.invoke(null, (Object[]) null);
            getQuantityForAsin.invoke(fulfillerObject, asin, merchantId, listener);
        } catch (Exception e) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.w(TAG, ERROR_CALLING_FRESHLIB, e);
            }
 }
    }

    /**
     * Asks the navigation controller to run its no-argument removeCache; does nothing when Fresh
     * is disabled.
     */
    public static void removeCache() {
        if (isFreshFeatureEnabled()) {
            try {
                final Class<?> cls = Class.forName(FRESH_NAVIGATION_CONTROLLER_CLASS, false,
                        FreshUtils.class.getClassLoader());
                final Method getInstance = cls.getDeclaredMethod(GET_INSTANCE, (Class<?>[]) null);
                final Object instance = getInstance.invoke(null, (Object[]) null);
                final Method removeAllCachedSharedPrefTypes = cls.getDeclaredMethod("removeCache", (Class<?>[]) null);
                removeAllCachedSharedPrefTypes.invoke(instance, (Object[]) null);
            } catch (Exception e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.w(TAG, FRESH_NOT_AVAILABLE, e);
                }
            }
        }
    }

    /**
     * Enum singleton holding Localization; the JVM creates INSTANCE once, on first use of the
     * enum, so the component lookup runs only when the marketplace is first checked.
     */
    public enum ShopKitServiceHolder {

        INSTANCE;

        /**
         * The constructor fills this field directly from the component, so it holds a value even
         * if no members injector ever runs on INSTANCE.
         */
        @Inject Localization mLocalization;

        ShopKitServiceHolder() {
            mLocalization = PhoneLibShopKitModule.getComponent().getLocalization();
        }

        Localization getLocalization() {
            return mLocalization;
        }
    }
}
