package com.amazon.mShop.appstore;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Appstore Navigation Code
 *
 */
public final class AppstoreNavigation {

    private static final String PREFIX = "com.amazon.venezia.mShop.";
    public static final String EXTRA_STRING_ASIN = PREFIX + "ASIN";
    public static final String EXTRA_STRING_APPSTORE_TARGET = PREFIX + "APPSTORE_TARGET";

    public static final String MSHOP_APPSTORE_ACTIVITY = "com.amazon.venezia.settings.MShopAppstoreActivity";

    public static final String TARGET_BEST_SELLERS = "mas_best_sellers";
    public static final String TARGET_DETAIL = "mas_detail";
    public static final String TARGET_SEARCH = "mas_search";
    public static final String TARGET_CATEGORIES = "mas_all_categories";
    public static final String TARGET_ENTERTAINMENT = "mas_entertainment";
    public static final String TARGET_GAMES = "mas_games";
    public static final String TARGET_GATEWAY = "mas_gateway";
    public static final String TARGET_NEW_RELEASES = "mas_new_releases";
    public static final String TARGET_YOUR_APPS = "mas_your_apps";
    public static final String TARGET_SETTINGS = "mas_settings";
    public static final String TARGET_BANJO_GATEWAY_TAB = "mas_banjo_gateway_tab";
    public static final String TARGET_ALL_APPS_GATEWAY_TAB = "mas_all_apps_gateway_tab";
    public static final String TARGET_RECOMMENDED = "mas_recommended";
    public static final String TARGET_COINS = "mas_coins";
    public static final String TARGET_HELP = "mas_help";
    public static final String TARGET_REVIEWS = "mas_reviews";
    public static final String TARGET_SUBSCRIPTIONS = "mas_subscriptions";

    public static final String TARGET_APPSTORE_DEFAULT = "appstore_default";
    
    /**
     * Both maps are filled once in the static block and are unmodifiable afterwards.
     */
    private static final Map<String, String> TARGET_URL_MAP;
    /**
     * Targets missing here, such as reviews and subscriptions, never get a ref parameter from
     * createIntentForTarget.
     */
    private static final Map<String, String> TARGET_PAGE_TYPE_MAP;
    
    static {
        Map<String, String> targetUrlMap = new HashMap<String, String>();
        targetUrlMap.put(TARGET_BEST_SELLERS        , "/gp/masclient/best-sellers");
        targetUrlMap.put(TARGET_CATEGORIES          , "/gp/masclient/all-categories");
        targetUrlMap.put(TARGET_DETAIL              , "/gp/masclient/dp");
        targetUrlMap.put(TARGET_SEARCH              , "/gp/masclient/search");
        targetUrlMap.put(TARGET_ENTERTAINMENT       , "/gp/masclient/deeplink?c=b_ent");
        targetUrlMap.put(TARGET_GAMES               , "/gp/masclient/deeplink?c=b_games");
        targetUrlMap.put(TARGET_GATEWAY             , "/gp/masclient/appstore");
        targetUrlMap.put(TARGET_NEW_RELEASES        , "/gp/masclient/new-releases");
        targetUrlMap.put(TARGET_BANJO_GATEWAY_TAB   , "/gp/masclient/banjo");
        // The all-apps tab shares the gateway's URL and page type, while the banjo tab has its own
        // URL but the gateway page type.
        targetUrlMap.put(TARGET_ALL_APPS_GATEWAY_TAB, "/gp/masclient/appstore");
        targetUrlMap.put(TARGET_RECOMMENDED         , "/gp/masclient/recommended-for-you");
        targetUrlMap.put(TARGET_COINS               , "/gp/masclient/zeroes-home");
        targetUrlMap.put(TARGET_REVIEWS             , "/gp/masclient/reviews");
        targetUrlMap.put(TARGET_SUBSCRIPTIONS       , "subsciptions_placeholder");
        targetUrlMap.put(TARGET_HELP                , "/gp/masclient/help-home");
        TARGET_URL_MAP = Collections.unmodifiableMap(targetUrlMap);
        
        Map<String, String> tpMap = new HashMap<String, String>();
        tpMap.put(TARGET_BEST_SELLERS, "apps_sf_lp_bs");
        tpMap.put(TARGET_CATEGORIES, "apps_sf_lp_ac");
        tpMap.put(TARGET_DETAIL, "apps_sf_lp_dp");
        tpMap.put(TARGET_SEARCH, "apps_sf_lp_sr");
        tpMap.put(TARGET_ENTERTAINMENT, "apps_sf_lp_en");
        tpMap.put(TARGET_GAMES, "apps_sf_lp_gm");
        tpMap.put(TARGET_GATEWAY, "apps_sf_lp_gw");
        tpMap.put(TARGET_NEW_RELEASES, "apps_sf_lp_nr");
        tpMap.put(TARGET_BANJO_GATEWAY_TAB, "apps_sf_lp_gw");
        tpMap.put(TARGET_ALL_APPS_GATEWAY_TAB, "apps_sf_lp_gw");
        tpMap.put(TARGET_RECOMMENDED, "apps_sf_lp_ry");
        tpMap.put(TARGET_COINS, "apps_sf_lp_ch");
        tpMap.put(TARGET_HELP, "apps_sf_lp_hp");
        TARGET_PAGE_TYPE_MAP = Collections.unmodifiableMap(tpMap);
    }
    
    /**
     * Create Intent for the specified target.
     * @param target String target appstore id
     * @return Intent
     */
    public static Intent createIntentForTarget(final String target, final boolean useRefMarker) {
        // An unknown target, or one with no URL entry such as settings or your apps, still yields
        // an intent with the target extra and flag, but without data.
        Intent i = setupIntent(target);
        setUpUrl(useRefMarker, i, target);
        setUpCookies(i, target);
        return i;
    }

    private static void setUpUrl(final boolean useRefMarker, final Intent i, final String target) {
        String url = getUrlForTarget(target);
        
        if (url != null) {
            if (useRefMarker) {
                String refMarkerUrl = setUpRefMarker(url, target);
                i.setData(Uri.parse(refMarkerUrl));
            } else {
                i.setData(Uri.parse(url));
            }
        }
    }

    private static String setUpRefMarker(String url, String target) {
        Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
        // With no page type for the target, the URL is returned unchanged; for example best
        // sellers becomes "/gp/masclient/best-sellers?ref=apps_sf_lp_bs".
        String rm = TARGET_PAGE_TYPE_MAP.get(target);
        if (!TextUtils.isEmpty(rm)) {
            urlBuilder.appendQueryParameter("ref", rm);
            url = urlBuilder.build().toString();
        }
        return url;
    }

    private static void setUpCookies(final Intent i, final String target) {
        // Only these two targets ask for cookies; createIntentToBuyCoins sets the same extra
        // itself.
        if (TARGET_COINS.equals(target) 
                || TARGET_SUBSCRIPTIONS.equals(target)) {
            i.putExtra("mapCookiesRequired", true);
        }
    }

    private static Intent setupIntent(final String target) {
        Intent i = new Intent();
        i.putExtra(EXTRA_STRING_APPSTORE_TARGET, target);
        // setFlags replaces any flags set earlier on the intent rather than adding to them.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return i;
    }

    /**
     * Create Intent for the specified asin and referral string.
     * @param asin String product ASIN
     * @param refMarker String referal String
     * @param qid String qid param
     * @param sr String sr param
     * @return Intent
     */
    public static Intent createIntentForAsin(final String asin, final String refMarker, final String qid, String sr) {
        Intent i;
        // A null or empty ASIN falls back to the default target, which has no URL, so that intent
        // has no data.
        if (TextUtils.isEmpty(asin)) {
            i = createIntentForTarget(TARGET_APPSTORE_DEFAULT, false);
        } else {
            i = new Intent();
            i.putExtra(EXTRA_STRING_APPSTORE_TARGET, TARGET_DETAIL);
            i.putExtra(EXTRA_STRING_ASIN, asin);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            
            // The ASIN is upper-cased into the path, e.g. "b00abc" gives
            // "/gp/masclient/dp/B00ABC".
            String url = getUrlForTarget(TARGET_DETAIL) + "/" + asin.toUpperCase();
            Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
            
            // Each parameter is appended only when non-empty, in the order ref, qid, sr, e.g.
            // "/gp/masclient/dp/B00ABC?ref=r&qid=1&sr=2".
            if (!TextUtils.isEmpty(refMarker)) {
                urlBuilder.appendQueryParameter("ref", refMarker);
            }
            if (!TextUtils.isEmpty(qid)) {
                urlBuilder.appendQueryParameter("qid", qid);
            }
            if (!TextUtils.isEmpty(sr)) {
                urlBuilder.appendQueryParameter("sr", sr);
            }
            
            i.setData(urlBuilder.build());
        }
        return i;
    }
    
    /**
     * Create an Intent for the screen to Buy Coins.
     * @param asin to specify a pre-selected pricing tile
     * @param ref refMarker to specify the location from where the user reached to this page
     * @return Intent to navigate to Buy Coins
     */
    public static Intent createIntentToBuyCoins(final String asin, final String ref) {
        Intent i = new Intent();
        i.putExtra(EXTRA_STRING_APPSTORE_TARGET, TARGET_COINS);
        i.putExtra("mapCookiesRequired", true);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // This path is fixed here and does not come from TARGET_URL_MAP, though the target extra
        // is TARGET_COINS.
        String url = "/gp/masclient/buy-coins";
        Uri.Builder urlBuilder = Uri.parse(url).buildUpon();

        // display new catalog design
        urlBuilder.appendQueryParameter("viewWithZeroesHome", "1");
        
        // add argument to specify a pre-selected pricing tile
        if (!TextUtils.isEmpty(asin)) {
            urlBuilder.appendQueryParameter("selectedAsin", asin);
        }
        // add argument to pass the refMarker fom the current page
        if (!TextUtils.isEmpty(ref)) {
            urlBuilder.appendQueryParameter("ref", ref);
        }
        
        i.setData(urlBuilder.build());
        return i;
    }

    /**
     * Creates an intent which, when launched, navigates to a view of the product reviews for the specified app.
     * 
     * @param asin The ASIN of the app whose reviews are to be shown. If not specified the user will be 
     *             navigated to the reviews home.
     * 
     * @return The intent which will navigate the user to this view.
     */
    public static Intent createIntentToSeeReviews(String asin) {
        Intent i = new Intent();
        i.putExtra(EXTRA_STRING_APPSTORE_TARGET, TARGET_REVIEWS);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        // The reviews target always has a map entry, so url is not null here.
        String url = getUrlForTarget(TARGET_REVIEWS);
        Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
        
        if (!TextUtils.isEmpty(asin)) {
            // Unlike the detail page, the ASIN is added as given, not upper-cased, and is encoded
            // as a path segment.
            urlBuilder.appendPath(asin);
        }
        
        i.setData(urlBuilder.build());
        return i;
    }
    
    /**
     * Get the url for a given target
     * @param target 
     * @return the url for that target.
     */
    public static String getUrlForTarget(final String target) {
        // Returns null for any target not in the map, including TARGET_APPSTORE_DEFAULT,
        // TARGET_SETTINGS and TARGET_YOUR_APPS.
        return TARGET_URL_MAP.get(target);
    }
    
    private AppstoreNavigation() {
        
    }
}
