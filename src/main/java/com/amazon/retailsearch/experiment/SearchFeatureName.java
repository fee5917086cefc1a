/*
 * Holds the string keys for experiments as public static final constants; it has no methods, no
 * instance state and no logic. Each initializer is a string literal, so Java treats every field as
 * a compile-time constant and inlines its value into each class that references it. A changed
 * value therefore takes effect only in classes recompiled against it. A constant's name often
 * differs from its value, sometimes only by prefix and sometimes entirely, so find usages by name
 * and match outside keys by value. No two values are equal.
 */
package com.amazon.retailsearch.experiment;

/**
 * Static mapping between aliases for experiment logic experiments and what
 * they represent.
 */
public class SearchFeatureName {

    /**
     * The value drops the SX_ and SEARCH parts of the name and writes SORT_AND_FILTER as
     * SORT_FILTER, so name and key do not match word for word.
     */
    public static final String SX_MSHOP_ANDROID_SEARCH_SORT_AND_FILTER_AS_BUTTONS = "MSHOP_ANDROID_SORT_FILTER_BUTTONS";

    /**
     * Both name and value differ from the key above only by NEW, and they stay two separate keys,
     * not variants of one.
     */
    public static final String SX_MSHOP_ANDROID_SEARCH_NEW_SORT_AND_FILTER_BUTTONS = "MSHOP_ANDROID_NEW_SORT_FILTER_BUTTONS";

    /**
     * Here the value is exactly the name, unlike the pair above.
     */
    public static final String INTERNATIONAL_SHOPPING_EXPERIENCE_LAUNCH = "INTERNATIONAL_SHOPPING_EXPERIENCE_LAUNCH";

    /**
     * As with the sort and filter keys, the value leaves SX_ and SEARCH out of the name.
     */
    public static final String SX_MSHOP_ANDROID_SEARCH_CASHBACK_BADGE =  "MSHOP_ANDROID_CASHBACK_BADGE";

    /**
     * Name and value share only PANTRY, and the value PANTRY_FREESHIPPING_P3 is the key. Renaming
     * the constant leaves that key unchanged, while editing the string makes every recompiled
     * reference point at a different key.
     */
    public static final String SX_MSHOP_ANDROID_SEARCH_PANTRY_FREE_SHIPPING_BADGE = "PANTRY_FREESHIPPING_P3";

    public static final String SX_MSHOP_ANDROID_AFFORDABILITY_MESSAGING = "SX_MSHOP_ANDROID_AFFORDABILITY_MESSAGING";

    public static final String SX_MSHOP_ANDROID_KU_PRICING = "SX_MSHOP_ANDROID_KU_PRICING";
    /**
     * Experiment name for Dynamic Delivery Message
     */
    public static final String SX_MSHOP_ANDROID_DDM = "SEARCH_DYNAMIC_DELIVERY_MESSAGE_FEATURE_69544";

    /**
     * The four prefetching keys pair WIFI with MOBILE for each of two targets. Each network case
     * is its own key, not one key taking a network argument.
     */
    public static final String SX_MSHOP_SEARCH_BOX_PREFETCHING_WIFI = "SX_MSHOP_SEARCH_BOX_PREFETCHING_WIFI";
    public static final String SX_MSHOP_SEARCH_BOX_PREFETCHING_MOBILE = "SX_MSHOP_SEARCH_BOX_PREFETCHING_MOBILE";
    public static final String SX_MSHOP_ISS_PREFETCHING_WIFI = "SX_MSHOP_ISS_PREFETCHING_WIFI";
    public static final String SX_MSHOP_ISS_PREFETCHING_MOBILE = "SX_MSHOP_ISS_PREFETCHING_MOBILE";
    public static final String SX_MSHOP_ANDROID_ADAPTIVE_NW_IMG_RES = "SX_MSHOP_ANDROID_ADAPTIVE_NW_IMG_RES";

    /**
     * The value is mixed case while the name is upper case. String.equals is case-sensitive, so
     * the exact casing is part of the key.
     */
    public static final String SX_MSHOP_ANDROID_ADAPTIVE_SEARCH = "SX_mShop_Android_Adaptive_Search";

    /**
     * The value PANTRY_COUPON is much shorter than the name and does not carry its SX_MSHOP_SEARCH
     * prefix.
     */
    public static final String SX_MSHOP_SEARCH_PANTRY_COUPON_MESSAGE =  "PANTRY_COUPON";

    public static final String SX_MSHOP_SEARCH_RESULTS_SINGLE_LINE_PRICE_STYLED = "SEARCH_RESULTS_SINGLE_LINE_PRICE_STYLED";

    public static final String SX_MSHOP_SEARCH_RESULTS_GRID_REDESIGN = "SEARCH_RESULTS_GRID_REDESIGN";

    public static final String SX_MSHOP_BADGE_DESCRIPTION_FLYOVER = "SX_MSHOP_BADGE_DESCRIPTION_FLYOVER";

    /**
     * From here through the click-to-ATF key, each value repeats its constant name exactly.
     */
    public static final String SX_LOW_QUALITY_IMAGES_UNTIL_ATF = "SX_LOW_QUALITY_IMAGES_UNTIL_ATF";
    public static final String SX_LOC_UX_BOTTOM_SHEET = "SX_LOC_UX_BOTTOM_SHEET";
    public static final String SX_LOC_UX_BOTTOM_SHEET_TABLET = "SX_LOC_UX_BOTTOM_SHEET_TABLET";
    public static final String SX_MSHOP_SET_RID_TO_CSM = "SX_MSHOP_SET_RID_TO_CSM";
    public static final String SX_ANDROID_ADD_JSON_ERROR_RESPONSE = "SX_ANDROID_ADD_JSON_ERROR_RESPONSE";
    public static final String SX_ANDROID_CLICK_TO_ATF_ADJUSTMENT = "SX_ANDROID_CLICK_TO_ATF_ADJUSTMENT";

    public static final String SX_MSHOP_ANDROID_SEARCH_IN_GLOBAL_STORE_DETAILS = "SX_MSHOP_ANDROID_SEARCH_IN_GLOBAL_STORE_DETAILS";

    //Softlines Search Projects
    public static final String SX_MSHOP_SOFTLINES_GRID_VIEW_CLEANUP = "SEARCH_SOFTLINES_GRID_VIEW_CLEANUP";
    /**
     * Both softlines values start with SEARCH_SOFTLINES instead of the names' SX_MSHOP_SOFTLINES.
     * This one also drops the SEARCH_ that sits between SOFTLINES and RESULTS in its name.
     */
    public static final String SX_MSHOP_SOFTLINES_SEARCH_RESULTS_REDESIGN = "SEARCH_SOFTLINES_RESULTS_REDESIGN";

    public static final String SX_PBX_TOP_SLOT = "SX_PBX_TOP_SLOT";

    public static final String SX_ANDROID_INLINE_REFINEMENT = "SX_ANDROID_INLINE_REFINEMENT";
    public static final String SX_ANDROID_REMOVE_VIEW_TOGGLE = "SX_ANDROID_REMOVE_VIEW_TOGGLE";
    public static final String SX_ANDROID_PEEKABOO_FILTER = "SX_ANDROID_PEEKABOO_FILTER";

    public static final String SX_SWIPEABLE_ALTERNATE_IMAGES = "SX_SWIPEABLE_ALTERNATE_IMAGES";

    /**
     * Name and value share no words, and the key is APPNAV_ANDROID_APP_BAR. The padding before the
     * equals signs in this block is layout only.
     */
    public static final String PACKARD_GLOW_WIDGET                      = "APPNAV_ANDROID_APP_BAR";
    public static final String NATIVE_BADGE_VIEW_V2                     = "NATIVE_BADGE_VIEW_V2";
    public static final String SX_ANDROID_DISABLE_NATIVE_BADGE_ONCLICK  = "SX_ANDROID_DISABLE_NATIVE_BADGE_ONCLICK";
    public static final String SX_ANDROID_IMAGE_WIDTH_PHONE             = "SX_ANDROID_IMAGE_WIDTH_PHONE";
    public static final String SX_ANDROID_IMAGE_WIDTH_TABLET            = "SX_ANDROID_IMAGE_WIDTH_TABLET";


    public static final String PACKARD_ANDROID_GLOBAL_SUBNAV            = "PACKARD_ANDROID_GLOBAL_SUBNAV";

    public static final String FRESH_CART_THRESHOLD_TOAST               = "FRESH_CART_THRESHOLD_TOAST";

    public static final String SEARCH_FRESH_BADGE_IN_IMAGE_VIEW         = "SEARCH_FRESH_BADGE_IN_IMAGE_VIEW";

    public static final String SX_STATUS_BADGE_LOCATION_UPDATE          = "SX_STATUS_BADGE_LOCATION_UPDATE";

    public static final String SX_MSHOP_ANDROID_TEXT_SPARKLE            = "SX_MSHOP_ANDROID_TEXT_SPARKLE";

    public static final String SX_MSHOP_ANDROID_INLINE_IMPULSE          = "SX_MSHOP_ANDROID_INLINE_IMPULSE";
    /**
     * The inline impulse keys extend the base key above with suffixes, but each is an independent
     * string. Nothing in this class links a suffixed key to the base one.
     */
    public static final String SX_MSHOP_ANDROID_INLINE_IMPULSE_ADD_TO_CART_COLOR = "SX_MSHOP_ANDROID_INLINE_IMPULSE_ADD_TO_CART_COLOR";
    public static final String SX_MSHOP_ANDROID_INLINE_IMPULSE_SIMILAR_PRODUCTS_DISCOVERY = "SX_MSHOP_ANDROID_INLINE_IMPULSE_SIMILAR_PRODUCTS_DISCOVERY";
    public static final String SX_MSHOP_ANDROID_INLINE_IMPULSE_ADD_TO_CART_DISCOVERY = "SX_MSHOP_ANDROID_INLINE_IMPULSE_ADD_TO_CART_DISCOVERY";
    public static final String SX_MSHOP_ANDROID_INLINE_IMPULSE_ADD_TO_CART_CLOSE_IN_10SEC = "SX_MSHOP_ANDROID_INLINE_IMPULSE_ADD_TO_CART_CLOSE_IN_10SEC";
    public static final String SX_MSHOP_ANDROID_SEARCH_IMG_QUALITY      = "SX_MSHOP_ANDROID_SEARCH_IMG_QUALITY";


    public static final String SX_MSHOP_ANDROID_NEW_VERSION_AVAILABLE = "SX_MSHOP_ANDROID_NEW_VERSION_AVAILABLE";

    public static final String SX_MSHOP_ANDROID_MOBILE_ADS = "SX_MSHOP_ANDROID_MOBILE_ADS";

    public static final String SX_MSHOP_LISTVIEW_FRICTION = "SX_MSHOP_LISTVIEW_FRICTION";

    public static final String SX_MSHOP_ANDROID_REFINEMENT_PREFETCHING = "SX_MSHOP_ANDROID_REFINEMENT_PREFETCHING";

    public static final String SEARCH_FSD_SEARCH_SUGGESTIONS_SEARCH_ALIAS = "SEARCH_FSD_SEARCH_SUGGESTIONS_SEARCH_ALIAS";

    public static final String SEARCH_FSD_L10N_SEARCH_SUGGESTIONS_DEPARTMENT_PHRASE = "SEARCH_FSD_L10N_SEARCH_SUGGESTIONS_DEPARTMENT_PHRASE";

    public static final String SX_AUTOMOTIVE_EU_STRIPE_WIDGET = "SX_AUTOMOTIVE_EU_STRIPE_WIDGET";

    public static final String SX_AUTOMOTIVE_DATA_PLATFORM_STRIPE_WIDGET = "SX_AUTOMOTIVE_DATA_PLATFORM_STRIPE_WIDGET";

    public static final String SX_FEDERATED_STRIP_PHONE = "SX_FEDERATED_STRIP_PHONE";
    public static final String SX_FEDERATED_STRIP_TABLET = "SX_FEDERATED_STRIP_TABLET";

    public static final String SX_MSHOP_ANDROID_MERCHANT_SOLD_BY_INFO = "SX_MSHOP_ANDROID_MERCHANT_SOLD_BY_INFO";

    public static final String SX_BRAND_STRIP_PHONE = "SX_BRAND_STRIP_PHONE";
    /**
     * Both the name and the value end in PHONE_TABLET, so this key stays distinct from the phone
     * key above despite the shared stem.
     */
    public static final String SX_BRAND_STRIP_PHONE_TABLET = "SX_BRAND_STRIP_PHONE_TABLET";

    public static final String SX_ANDROID_STYLE_APPLY_SEQUENCE= "SX_ANDROID_STYLE_APPLY_SEQUENCE";

    public static final String SX_MULTI_ITEM_WIDGET_ANDROID_PHONE = "SX_MULTI_ITEM_WIDGET_ANDROID_PHONE";
    public static final String SX_MULTI_ITEM_WIDGET_ANDROID_TABLET = "SX_MULTI_ITEM_WIDGET_ANDROID_TABLET";

    public static final String MSHOP_DE_BOTTLING_SEARCH = "MSHOP_DE_BOTTLING_SEARCH";


    public static final String MSHOP_SEARCH_COMPARE_INGRESS = "MSHOP_SEARCH_COMPARE_INGRESS";

    public static final String SEARCH_MERCHANT_LOGO = "SEARCH_MERCHANT_LOGO";

    public static final String SEARCH_PRIME_TOGGLE_PHONE  = "SEARCH_PRIME_TOGGLE_PHONE";
    public static final String SEARCH_PRIME_TOGGLE_TABLET = "SEARCH_PRIME_TOGGLE_TABLET";
    public static final String SEARCH_PRIME_TOGGLE_WITH_PACKARD = "SEARCH_PRIME_TOGGLE_WITH_PACKARD";

    public static final String EUCX_SEARCH_ANDROID_ENERGY_EFFICIENCY_RATING = "EUCX_SEARCH_ANDROID_ENERGY_EFFICIENCY_RATING";

    /**
     * Like the adaptive search key, this value is mixed case, and its casing differs from the name
     * as well as its wording.
     */
    public static final String SX_ANDROID_SRDS_CLEAR_ALL = "SX_MShop_Android_SRDS_Clear_All";
    public static final String PACKARD_ANDROID_TABLET_GLOBAL_SUBNAV    = "PACKARD_ANDROID_TABLET_GLOBAL_SUBNAV";

    public static final String SX_MSHOP_ANDROID_SEARCH_RESULTS_CACHING = "SX_MSHOP_ANDROID_SEARCH_RESULTS_CACHING";

    public static final String SX_ANDROID_PHONE_SSNAP_PREWARM = "SX_ANDROID_PHONE_SSNAP_PREWARM";
    public static final String SX_ANDROID_PHONE_SSNAP_SEARCH = "SX_ANDROID_PHONE_SSNAP_SEARCH";
    public static final String SX_ANDROID_STYLED_BYLINE = "SX_ANDROID_STYLED_BYLINE";

    public static final String SX_ANDROID_STYLED_PRICE = "SX_ANDROID_STYLED_PRICE";

    public static final String SX_ANDROID_PROMOTED_FILTER_PHONE  = "SX_ANDROID_PROMOTED_FILTER_PHONE";
    public static final String SX_ANDROID_PROMOTED_FILTER_TABLET = "SX_ANDROID_PROMOTED_FILTER_TABLET";

    /**
     * The value omits the SX_ prefix that the name carries.
     */
    public static final String SX_CONSUMABLE_PROMO_MESSAGE          = "CONSUMABLE_PROMO_MESSAGE";

    public static final String SX_ELEVATED_GRID_V2                  = "SX_ELEVATED_GRID_V2";
    /**
     * The APS_ prefix appears in both name and value. This gives a key distinct from the one
     * above, even though that key's value is a suffix of this one.
     */
    public static final String APS_SX_ELEVATED_GRID_V2              = "APS_SX_ELEVATED_GRID_V2";
    public static final String SX_ELEVATED_GRID_V2_BUYING_PRICE_FONT = "SX_ELEVATED_GRID_V2_BUYING_PRICE_FONT";

    public static final String FSD_SEARCH_CONSUMABLES_VIEW_IN_FRESH_STORE = "FSD_SEARCH_CONSUMABLES_VIEW_IN_FRESH_STORE";

    public static final String SEARCH_FSD_BUY_IT_AGAIN_WIDGET = "SEARCH_FSD_BUY_IT_AGAIN_WIDGET";

    public static final String SX_WEBLAB_PIVOT_LOGGING = "SX_WEBLAB_PIVOT_LOGGING";

    public static final String SX_MSHOP_ANDROID_FIX_SEARCH_CSM_INSTRUMENTATION = "SX_MSHOP_ANDROID_FIX_SEARCH_CSM_INSTRUMENTATION";

    public static final String SX_MSHOP_ANDROID_HIDE_RIB_WHILE_SCROLLING = "SX_MSHOP_ANDROID_HIDE_RIB_WHILE_SCROLLING";

    public static final String SX_OPTIMIZE_IMAGE_RESOLUTION_PHONE      = "SX_OPTIMIZE_IMAGE_RESOLUTION_PHONE";

    /**
     * Tablet counterpart of the phone key above, paired the same way as the other phone and tablet
     * keys in this class.
     */
    public static final String SX_OPTIMIZE_IMAGE_RESOLUTION_TABLET      = "SX_OPTIMIZE_IMAGE_RESOLUTION_TABLET";

}
