/*
 * Holds the pantry feature's constants: keys used on JSON objects (JsonUtil reads the error,
 * hasError and quantityAdded keys), relative request paths, request parameter names, HTTP header
 * names, timing values and experiment treatment labels. The two locale key builders read the
 * current locale from AppLocale on every call, so the keys they return follow locale changes.
 */
package com.amazon.pantry.util;

import com.amazon.mShop.platform.AppLocale;

public class Constants {
    /**
     * Private base keys, reachable only through the locale builders below, so the stored values
     * are always kept apart per locale.
     */
    private static final String KEY_CONFIG_LAST_REQ_TIME = "pantry_config_last_request_timestamp";
    private static final String KEY_CONFIG_CACHE = "pantry_config_cache";

    /**
     * Joins base key, underscore and locale name; for a locale name X this gives
     * "pantry_config_last_request_timestamp_X", so each locale keeps its own last request time.
     */
    public static String getConfigLastRequestTimeKeyWithLocale() {
        return KEY_CONFIG_LAST_REQ_TIME + "_" + AppLocale.getInstance().getCurrentLocaleName();
    }

    /**
     * Same pattern as the timestamp key: locale name X gives "pantry_config_cache_X", so a cached
     * config is never shared across locales.
     */
    public static String getConfigCacheKeyWithLocale() {
        return KEY_CONFIG_CACHE + "_" + AppLocale.getInstance().getCurrentLocaleName();
    }

    public final static String HEADER_COOKIE = "Cookie";
    public final static String HEADER_USER_AGENT = "User-agent";

    public final static String KEY_BOX_FILL = "boxFill";
    public final static String KEY_BOX_FILL_PERCENT = "fillPercent";
    public final static String KEY_BOX_COUNT = "numBoxes";
    public final static String KEY_BOX_ITEMS_COUNT = "itemCount";
    public final static String KEY_BOX_WEIGHT = "weight";
    public final static String KEY_BOX_WEIGHT_UNIT = "weightUnits";
    /**
     * JsonUtil reads this as an int, where any nonzero value means the box response has an error.
     */
    public final static String KEY_BOX_HAS_ERROR = "hasError";
    public final static String KEY_BOX_EMPTY_PERCENT = "remainingPercent";

    public final static String KEY_CONFIG_LOCALE_SUPPORTED = "localeSupported";
    public final static String KEY_CONFIG_MENU_JSON = "menu";
    public final static String KEY_CONFIG_BOX_MAX_WEIGHT = "boxWeight";
    public final static String KEY_CONFIG_BOX_WEIGHT_UNIT = "weightUnit";

    public final static String KEY_CHILDREN = "children";
    public final static String KEY_NAME = "name";
    public final static String KEY_TITLE = "title";
    public final static String KEY_LINK = "link";

    public final static String KEY_CLAIM_CODE = "claimCode";

    /**
     * JsonUtil reads this as a string and parses it to an int; only a positive count counts as
     * success.
     */
    public final static String KEY_QUANTITY_ADDED = "quantityAdded";
    public final static String KEY_CURRENT_QUANTITY = "currentQuantity";
    public final static String KEY_THRESHOLD_QUANTITY = "thresholdQuantity";

    public final static String KEY_ERROR = "error";
    public final static String KEY_ERROR_CAUSE = "cause";

    // MShop Pantry
    public final static String URL_PANTRY_BOX_INFO = "gp/pantry/wayfinder/box-info-ajax-app.html";
    /**
     * These paths have no leading slash, so they are relative to whatever base URL they are joined
     * onto.
     */
    public final static String URL_PANTRY_ADD_TO_CART_REQ = "gp/pantry/add-items-ajax-app.html";
    public static final String URL_PANTRY_CONFIG = "gp/pantry/wayfinder/widget-config.html";
    public static final String URL_PANTRY_CART = "gp/pantry/box/mobile";
    public static final String URL_FREE_SHIPPING_PROMO_LANDING_PAGE = "gp/pantry/info/pantrypromotion";


    /**
     * 1000 * 10 = 10,000 ms, a ten-second timeout.
     */
    public final static int HTTP_REQUEST_TIMEOUT = 1000 * 10;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, well inside the int range of about 2.1 billion.
     */
    public final static int MILLIS_A_DAY = 1000 * 60 * 60 * 24;

    public final static String PARAM_ASIN = "asin";
    public final static String PARAM_OFFERING_ID = "offeringId";
    public final static String PARAM_QUANTITY = "quantity";
    public final static String PARAM_SESSION_ID = "sessionId";
    public final static String PARAM_PROMOTION_ID = "promoId";
    public final static String PARAM_COUPON_MESSAGE = "couponMessage";

    public final static String GROUP_PANTRY = "pantry";

    public final static String KEY_REF_TAG = "reftag";
    public final static String KEY_ITEM_ID = "itemId";

    /**
     * FeatureUtil compares against this ignoring case.
     */
    public static final String TREATMENT_T1 = "T1";
    public static final String TREATMENT_C = "C";


}
