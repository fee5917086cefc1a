/*
 * Maps each search feature to a treatment string, choosing phone or tablet names by the device
 * type reported by RetailSearchInitializer. A feature name that matches a LockedState constant is
 * returned as the treatment directly; any other name is sent to the configured WeblabClient, with
 * or without a trigger. The logging variants then record the treatment with SearchDataSource under
 * the device's weblab name, but only when that name is non-empty. Each constant is injected with
 * its SearchDataSource while the enum class initializes.
 */
package com.amazon.retailsearch.experiment;

import android.text.TextUtils;

import com.amazon.retailsearch.android.api.experimentation.WeblabClient;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;
import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.util.Utils;

import javax.inject.Inject;

public enum SearchFeature {

    /**
     * The phone feature name is a LockedState name, so phones always get "T1" and tablets "C"
     * without calling the weblab client; both weblab names are null, so the logging variants
     * record nothing.
     */
    SX_MSHOP_ANDROID_CONSUMABLE_PRODUCT_VIEW(LockedState.T1.name(), null,
            LockedState.C.name(), null),

    /**
     * The phone name goes to the weblab client, but the null weblab name means its treatment is
     * never logged; tablets are locked to "C".
     */
    SX_ANDROID_SRDS_CLEAR_ALL("SX_MShop_Android_SRDS_Clear_All", null,
            LockedState.C.name(), null),

    SX_BRAND_STRIP(LockedState.C.name(), null,
            LockedState.C.name(), null),

    SX_MSHOP_ANDROID_IMAGE_SPARKLE(LockedState.T1.name(), null,
            LockedState.C.name(), null),
    SX_MSHOP_ANDROID_INBAND_IMAGE(LockedState.C.name(), null,
            LockedState.C.name(), null),
    SX_MSHOP_ANDROID_TEXT_SPARKLE(LockedState.T1.name(), null,
            LockedState.C.name(), null),
    SX_MSHOP_ANDROID_ADAPTIVE_SEARCH("SX_mShop_Android_Adaptive_Search",
            "SEARCH_56252", LockedState.C.name(), null),
    SX_MSHOP_ANDROID_ADAPTIVE_NW_IMG_RES("SX_MSHOP_ANDROID_ADAPTIVE_NW_IMG_RES",
            "SEARCH_56102", LockedState.C.name(), null),
    SX_MSHOP_ANDROID_SEARCH_RESULTS_CACHING("SX_MSHOP_ANDROID_SEARCH_RESULTS_CACHING",
            "SEARCH_58614", LockedState.C.name(), null),
    SX_MSHOP_ANDROID_SEARCH_IMG_QUALITY("SX_MSHOP_ANDROID_SEARCH_IMG_QUALITY",
            "SEARCH_61049", LockedState.C.name(), null),
    SX_MSHOP_ANDROID_KU_PRICING("SX_MSHOP_ANDROID_KU_PRICING",
            "SEARCH_66873", LockedState.C.name(), null),

    SX_MSHOP_ANDROID_DDM("SEARCH_DYNAMIC_DELIVERY_MESSAGE_FEATURE_69544",
            "SEARCH_DYNAMIC_DELIVERY_MESSAGE_FEATURE_69544", LockedState.C.name(), null),

    SX_MSHOP_ANDROID_SEARCH_SORT_AND_FILTER_AS_BUTTONS("MSHOP_ANDROID_SORT_FILTER_BUTTONS",
            "SEARCH_66891", LockedState.C.name(), null),

    /**
     * Phone and tablet share the same feature and weblab names, so both device types resolve and
     * log identically.
     */
    SX_MSHOP_ANDROID_REFINEMENT_PREFETCHING("SX_MSHOP_ANDROID_REFINEMENT_PREFETCHING",
            "SEARCH_68195", "SX_MSHOP_ANDROID_REFINEMENT_PREFETCHING", "SEARCH_68195"),

    SX_MSHOP_ANDROID_SEARCH_PANTRY_FREE_SHIPPING_BADGE("PANTRY_FREESHIPPING_P3",
            "PANTRY_FREE_SHIPPING_PROMOTION_P3_84602", LockedState.C.name(), null),

    SX_MSHOP_SEARCH_PANTRY_INLINE_UPSELL_RECOMMENDATIONS("SX_MSHOP_SEARCH_PANTRY_INLINE_UPSELL_RECOMMENDATIONS",
            "PANTRY_INLINE_UPSELL_SEARCHUX_ANDROID_125775", LockedState.C.name(), null),

    SX_MSHOP_ANDROID_INLINE_IMPULSE("SX_MSHOP_ANDROID_INLINE_IMPULSE",
            "SEARCH_68842", LockedState.C.name(), null),
    SX_MSHOP_ANDROID_INLINE_IMPULSE_ADD_TO_CART_COLOR("SX_MSHOP_ANDROID_INLINE_IMPULSE_ADD_TO_CART_COLOR",
            "SEARCH_71233", LockedState.C.name(), null),
    SX_MSHOP_ANDROID_INLINE_IMPULSE_ADD_TO_CART_CLOSE_IN_10SEC("SX_MSHOP_ANDROID_INLINE_IMPULSE_ADD_TO_CART_CLOSE_IN_10SEC",
            "SEARCH_71262", LockedState.C.name(), null),
    SX_MSHOP_ANDROID_FIX_SEARCH_CSM_INSTRUMENTATION("SX_MSHOP_ANDROID_FIX_SEARCH_CSM_INSTRUMENTATION",
            "UEDATA_ANDROID_FIX_SEARCH_INSTRUMENTATION_84798", "SX_MSHOP_ANDROID_FIX_SEARCH_CSM_INSTRUMENTATION", "UEDATA_ANDROID_FIX_SEARCH_INSTRUMENTATION_84798"),

    SX_MSHOP_SOFTLINES_GRID_VIEW_CLEANUP("SEARCH_SOFTLINES_GRID_VIEW_CLEANUP",
            "MSHOP_SOFTLINES_GRID_VIEW_CLEANUP_74124", LockedState.C.name(), null),
    SX_MSHOP_SEARCH_RESULTS_SINGLE_LINE_PRICE_STYLED("SEARCH_RESULTS_SINGLE_LINE_PRICE_STYLED",
            "SEARCH_104110", LockedState.C.name(), null),
    FSD_SEARCH_CONSUMABLES_VIEW_IN_FRESH_STORE("FSD_SEARCH_CONSUMABLES_VIEW_IN_FRESH_STORE",
            "FSD_SEARCH_99845", LockedState.C.name(), null),
    SEARCH_MERCHANT_LOGO("SEARCH_MERCHANT_LOGO",
            "FSD_72425", LockedState.C.name(), null),
    SEARCH_FSD_L10N_SEARCH_SUGGESTIONS_DEPARTMENT_PHRASE("SEARCH_FSD_L10N_SEARCH_SUGGESTIONS_DEPARTMENT_PHRASE",
            "SEARCH_FSD_102528", LockedState.C.name(), null),
    SX_MSHOP_LISTVIEW_FRICTION("SX_MSHOP_LISTVIEW_FRICTION",
            "SEARCH_66880", "SX_MSHOP_LISTVIEW_FRICTION", "SEARCH_66880"),

    /**
     * Each device type has its own feature and weblab name, so a tablet's treatment is fetched and
     * logged independently of a phone's.
     */
    SX_OPTIMIZE_IMAGE_RESOLUTION("SX_OPTIMIZE_IMAGE_RESOLUTION_PHONE",
        "SEARCH_71636", "SX_OPTIMIZE_IMAGE_RESOLUTION_TABLET", "SEARCH_96926"),

    SX_LOW_QUALITY_IMAGES_UNTIL_ATF("SX_LOW_QUALITY_IMAGES_UNTIL_ATF",
        "SEARCH_116172", LockedState.C.name(), null),

    SX_SWIPEABLE_ALTERNATE_IMAGES("SX_SWIPEABLE_ALTERNATE_IMAGES",
            "SEARCH_104703",
            LockedState.C.name(), null),

    SX_MSHOP_ANDROID_NEW_VERSION_AVAILABLE("SX_MSHOP_ANDROID_NEW_VERSION_AVAILABLE",
            "SEARCH_72685", LockedState.C.name(), null),

    SX_LOC_UX_BOTTOM_SHEET_TABLET("SX_LOC_UX_BOTTOM_SHEET_TABLET",
            "SEARCH_75823", "SX_LOC_UX_BOTTOM_SHEET_TABLET", "SEARCH_75823"),
    /**
     * The tablet names equal those of SX_LOC_UX_BOTTOM_SHEET_TABLET, so on a tablet both constants
     * return and log the same treatment.
     */
    SX_LOC_UX_BOTTOM_SHEET("SX_LOC_UX_BOTTOM_SHEET",
            "SEARCH_75820", "SX_LOC_UX_BOTTOM_SHEET_TABLET", "SEARCH_75823"),
    SX_MSHOP_ANDROID_HIDE_RIB_WHILE_SCROLLING("SX_MSHOP_ANDROID_HIDE_RIB_WHILE_SCROLLING",
            "SEARCH_72856", "SX_MSHOP_ANDROID_HIDE_RIB_WHILE_SCROLLING", "SEARCH_72856"),

    SX_AUTOMOTIVE_DATA_PLATFORM_STRIPE_WIDGET("SX_AUTOMOTIVE_DATA_PLATFORM_STRIPE_WIDGET",
            "PF_ADP_SEARCH_ANDROID_119635", LockedState.C.name(), null),
    SX_ANDROID_STYLED_PRICE("SX_ANDROID_STYLED_PRICE", "SEARCH_80690", "SX_ANDROID_STYLED_PRICE",
                "SEARCH_80690"),

    NATIVE_BADGE_VIEW_V2("NATIVE_BADGE_VIEW_V2",
            "SX_ANDROID_NATIVE_BADGE_VIEW_V2_86647",
            "NATIVE_BADGE_VIEW_V2", "SX_ANDROID_NATIVE_BADGE_VIEW_V2_86647"),

    SX_ANDROID_STYLE_APPLY_SEQUENCE("SX_ANDROID_STYLE_APPLY_SEQUENCE", "SEARCH_87117",
            "SX_ANDROID_STYLE_APPLY_SEQUENCE", "SEARCH_87117"),

    /**
     * Both feature names are locked to "C", yet both weblab names are set, so the logging variants
     * record "C" under SEARCH_90811 on phones and SEARCH_92258 on tablets.
     */
    SX_MULTI_ITEM_WIDGET(LockedState.C.name(), "SEARCH_90811",
            LockedState.C.name(), "SEARCH_92258"),
    SX_ANDROID_DISABLE_NATIVE_BADGE_ONCLICK("SX_ANDROID_DISABLE_NATIVE_BADGE_ONCLICK",
            "SEARCH_93922", "SX_ANDROID_DISABLE_NATIVE_BADGE_ONCLICK", "SEARCH_93922"),
    SX_ANDROID_PROMOTED_FILTER("SX_ANDROID_PROMOTED_FILTER_PHONE","SEARCH_93163",
            "SX_ANDROID_PROMOTED_FILTER_TABLET","SEARCH_93774"),

    SX_SEARCH_PRIME_TOGGLE(LockedState.T1.name(), null,
            LockedState.C.name(), null),

    FRESH_CART_THRESHOLD_TOAST("FRESH_CART_THRESHOLD_TOAST",
            "FRESH_CART_THRESHOLD_TOAST_ANDROID_120083",
            "FRESH_CART_THRESHOLD_TOAST","FRESH_CART_THRESHOLD_TOAST_ANDROID_120083"),

    SX_ANDROID_IMAGE_WIDTH("SX_ANDROID_IMAGE_WIDTH_PHONE", "SEARCH_96604",
            "SX_ANDROID_IMAGE_WIDTH_TABLET", "SEARCH_97901"),

    SX_ANDROID_INLINE_REFINEMENT("SX_ANDROID_INLINE_REFINEMENT", "SEARCH_94409",
            "SX_ANDROID_INLINE_REFINEMENT", "SEARCH_94409"),

    SX_ANDROID_REMOVE_VIEW_TOGGLE("SX_ANDROID_REMOVE_VIEW_TOGGLE", "SEARCH_96231",
            LockedState.C.name(), null),

    SX_PBX_TOP_SLOT("SX_PBX_TOP_SLOT", "SX_ANDROID_PBX_TOP_SLOT_96950",
            LockedState.C.name(), null),
    SX_MSHOP_ANDROID_MERCHANT_SOLD_BY_INFO_BIA("SX_MSHOP_ANDROID_MERCHANT_SOLD_BY_INFO_BIA",
            "SEARCH_FSD_140422", LockedState.C.name(), null),

    SX_BADGE_DESCRIPTION_FLYOVER("SX_MSHOP_BADGE_DESCRIPTION_FLYOVER",
            "SEARCH_100177",
            "SX_MSHOP_BADGE_DESCRIPTION_FLYOVER", "SEARCH_100177"),

    SX_ELEVATED_GRID_V2("SX_ELEVATED_GRID_V2", "SEARCH_104404",
            LockedState.C.name(), null),

    SX_ANDROID_PHONE_SEPARATE_SORT_FROM_FILTERS("SX_ANDROID_PHONE_SEPARATE_SORT_FROM_FILTERS", "SEARCH_135967",
            LockedState.C.name(), null),

    APS_SX_ELEVATED_GRID_V2( "APS_SX_ELEVATED_GRID_V2", "SEARCH_MSHOP_IN_APS_111201",
            LockedState.C.name(), null),

    SX_ELEVATED_GRID_V2_BUYING_PRICE_FONT("SX_ELEVATED_GRID_V2_BUYING_PRICE_FONT",
            "SEARCH_113535",
            LockedState.C.name(), null),

    SX_STATUS_BADGE_LOCATION_UPDATE("SX_STATUS_BADGE_LOCATION_UPDATE", "SEARCH_117392",
            "SX_STATUS_BADGE_LOCATION_UPDATE", "SEARCH_117392"),

    SX_ANDROID_PHONE_SSNAP_PREWARM("SX_ANDROID_PHONE_SSNAP_PREWARM", null,
            LockedState.C.name(), null),

    SX_ANDROID_PHONE_SSNAP_SEARCH("SX_ANDROID_PHONE_SSNAP_SEARCH", null,
            LockedState.C.name(), null),

    /**
     * The phone names come from SearchFeatureName constants; they are treated as locked only if
     * their values match a LockedState name, otherwise the weblab client resolves them.
     */
    SX_CONSUMABLE_PROMO_MESSAGE(SearchFeatureName.SX_CONSUMABLE_PROMO_MESSAGE, null, LockedState.C.name(), null),
    SX_MSHOP_ANDROID_SEARCH_CASHBACK_BADGE(SearchFeatureName.SX_MSHOP_ANDROID_SEARCH_CASHBACK_BADGE, null, LockedState.C.name(), null),
    SX_MSHOP_ANDROID_SEARCH_NEW_SORT_AND_FILTER_BUTTONS(SearchFeatureName.SX_MSHOP_ANDROID_SEARCH_NEW_SORT_AND_FILTER_BUTTONS, null,
            LockedState.C.name(), null);

    private static final String SEARCH_71636 = "SEARCH_71636";

    /**
     * Each feature name is either a LockedState name, returned as the treatment, or a name passed
     * to the weblab client; a null or empty weblab name turns off logging for that device type.
     */
    private final String phoneFeatureName;
    private final String phoneWeblabName;
    private final String tabletFeatureName;
    private final String tabletWeblabName;

    /**
     * Receives every logged treatment; because enum constants are singletons, each constant holds
     * this one field for the life of the process.
     */
    @Inject
    SearchDataSource searchDataSource;

    SearchFeature(final String phoneFeatureName, final String phoneWeblabName, final String tabletFeatureName, final String tabletWeblabName) {
        // Runs once per constant during enum class initialization, so the Dagger component must
        // already be obtainable the first time any SearchFeature is referenced; injection happens
        // before the name fields are assigned.
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectSearchFeature(this);

        this.phoneFeatureName = phoneFeatureName;
        this.phoneWeblabName = phoneWeblabName;
        this.tabletFeatureName = tabletFeatureName;
        this.tabletWeblabName = tabletWeblabName;
    }

    /**
     * Returns the feature name for the current device type.
     *
     * @return featureName
     */
    public String getFeatureName() {
        // Only TABLET selects the tablet name; PHONE or a null device type falls through to the
        // phone name. For example, SX_OPTIMIZE_IMAGE_RESOLUTION yields
        // SX_OPTIMIZE_IMAGE_RESOLUTION_TABLET on a tablet and SX_OPTIMIZE_IMAGE_RESOLUTION_PHONE
        // otherwise.
        if(DeviceType.TABLET.equals(RetailSearchInitializer.getInstance().getDeviceType())) {
            return tabletFeatureName;
        }

        return phoneFeatureName;
    }


    /**
     * Return the weblab name
     *
     * @return the weblabName
     */
    public String getWeblabName() {
        // Uses the same device rule as getFeatureName, so the weblab used for logging always
        // belongs to the same device type as the feature that produced the treatment.
        if(DeviceType.TABLET.equals(RetailSearchInitializer.getInstance().getDeviceType())) {
            return tabletWeblabName;
        }

        return phoneWeblabName;
    }


    /**
     * get treatment and set trigger, without log
     */
    public String getTreatmentAndTrigger() {
        return getTreatment(true);
    }


    /**
     * get treatment without log/trigger
     */
    public String getTreatmentNoTrigger() {
        return getTreatment(false);
    }


    /**
     * get treatment, log and trigger
     */
    public String getTreatmentAndTriggerAndLog() {
        // Delegates with lock set to false.
        return getTreatmentAndTriggerAndLog(false);
    }


    /**
     * get treatment and only log
     * - does not set a trigger
     * - if weblab name is empty: treatment is not logged
     */
    public String getTreatmentNoTriggerAndLog() {
        // Neither triggers nor locks; the treatment still comes from the weblab client unless the
        // feature name is locked.
        return getTreatmentAndLog(false, false);
    }


    /**
     * get treatment, log and set trigger
     * - if weblab name is empty: treatment is not logged
     *
     * @param lock passed on when logging the weblab
     */
    public String getTreatmentAndTriggerAndLog(boolean lock) {
        return getTreatmentAndLog(true, lock);
    }


    /**
     * get treatment, log and trigger if needed
     *
     * @param triggered set trigger
     * @param lock passed on when logging the weblab
     */
    private String getTreatmentAndLog(boolean triggered, boolean lock) {
        // The treatment is resolved before logging, so if the client fails, the fallback "C" is
        // what gets recorded.
        String result = getTreatment(triggered);
        String weblab = getWeblabName();

        // A null or empty weblab name skips logging, and the treatment is still returned to the
        // caller.
        if (!TextUtils.isEmpty(weblab)) {
            searchDataSource.addWeblab(weblab, result, lock);
        }

        return result;
    }


    // Locked feature names are returned as they are; otherwise the weblab client is asked, falling back to C on error.
    private String getTreatment(boolean triggered) {
        String featureName;

        // The device's feature name is checked against LockedState constant names through
        // Utils.isEnumName; on a match the client is never consulted. Example: SX_BRAND_STRIP
        // resolves to "C" on both device types.
        if (Utils.isEnumName(LockedState.class, getFeatureName())) {
            featureName = getFeatureName();
        } else {
            // Any Exception thrown while reaching or querying the client, including a
            // NullPointerException from missing settings or a missing client, falls back to "C".
            try {
                WeblabClient client = RetailSearchInitializer.getInstance().getSettings().getWeblabClient();
                // With triggered true the client's trigger call is used, otherwise only a plain
                // lookup; whatever string the client returns is passed back unchanged.
                featureName = triggered ? client.getTreatmentAndTrigger(getFeatureName()) : client.getTreatment(getFeatureName());
            } catch (Exception ex) {
                featureName = LockedState.C.name();
            }
        }

        return featureName;
    }


    /**
     * These names double as fixed treatment strings: a feature name equal to one of them bypasses
     * the weblab client, and C is also the fallback when the client throws.
     */
    public enum LockedState {
        C,
        T1,
        T2,
        T3,
        T4,
        T5
    }

    /**
     * DEFAULT: Phone
     */
    public enum DeviceType {
        PHONE,
        TABLET,
    }

}
