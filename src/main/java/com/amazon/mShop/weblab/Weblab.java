package com.amazon.mShop.weblab;

import com.amazon.weblab.mobile.IMobileWeblab;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.Map;

/**
 * Weblab enum on IMobileWeblabClient service. Use {@link Weblab#getWeblab()} to check weblab treatment.
 *
 * @see RedstoneWeblabController
 *
 */
@Deprecated
public enum Weblab {
    /**
     * Weblab to control SMASH Application Startup Type.
     */
    SMASH_APPLICATION_STARTUP_TYPE("SMASH_125364", "T1"),

    /**
     * New Push Notification System.
     */
    PUSH_NOTIFICATION_155809("PUSH_NOTIFICATION_155809", "C"),

    /**
     * For controlling debug availability of the new notification hub(s).
     */
    NOTIFICATION_HUB_BETA_ANDROID_LAUNCH_120892("NOTIFICATION_HUB_BETA_ANDROID_LAUNCH_120892", "C"),
    /**
     * For controlling availability of the new notification hub(s).
     */
    NOTIFICATION_HUB_ANDROID_LAUNCH_108232("NOTIFICATION_HUB_ANDROID_LAUNCH_108232", "C"),
    /**
     * For controlling the availability of the new Nav Notification Bell.
     */
    NH_ANDROID_APPNAV_BELL_PROD_143029("NH_ANDROID_APPNAV_BELL_PROD_143029", "C"),
    /**
     * For controlling the debug availability of the new Nav Notification Bell.
     */
    NH_ANDROID_APPNAV_BELL_MBP_143030("NH_ANDROID_APPNAV_BELL_MBP_143030", "C"),

    /*
     * Start App Navigation Weblabs
     */

    HUDDLES_BETA_ANDROID_94877("HUDDLES_BETA_ANDROID_94877", "C"),
    /**
     * For controlling Android Nexus Logger.
     */
    APPNAV_ANDROID_NEXUS_LOGGER("APPNAV_ANDROID_NEXUS_LOGGER_99080", "C"),

    /**
    * This weblab controls AppNavVSB SKY use.
    */
    APPNAV_ANDROID_SKY("APPNAV_ANDROID_SKY_73475", "C"),

    /**
    * This weblab controls AppNavVSB Spotlight in ViewSwipeButton.
    */
    APPNAV_ANDROID_SPOTLIGHT("APPNAV_ANDROID_SPOTLIGHT_85948", "C"),

    /**
    * This weblab controls SKY Status Bar.
    */
    APPNAV_ANDROID_SKY_STATUS_BAR("APPNAV_ANDROID_SKY_STATUS_BAR_92246", "C"),

    /**
    * This weblab controls sub-nav.
    */
    APPNAV_ANDROID_SUBNAV("APPNAV_ANDROID_107616", "C"),

    /**
    * This weblab controls Wonderland rollout without NavDrawer items
    */
    APPNAV_ANDROID_WONDERLAND("APPNAV_ANDROID_WONDERLAND_118231", "C"),

    /**
    * This weblab controls Wonderland a/b testing that includes NavDrawer items
    */
    APPNAV_ANDROID_WONDERLAND_BETA("APPNAV_ANDROID_WONDERLAND_BETA_118367", "C"),

    /**
    * This weblab controls navigation stack migration to LTFS.
    */
    APPNAV_LTFS_MIGRATION("APPNAV_LTFS_MIGRATION_119354", "C"),

    /**
    * This weblab controls navigation stack migration to LTFS in beta builds.
    */
    APPNAV_LTFS_MIGRATION_BETA("APPNAV_LTFS_MIGRATION_BETA", "C"),

    /**
    * This weblab points the navigation menu's remote fetch at the integ endpoint.
    */
    APPNAV_ANDROID_RDC_INTEG_ENDPOINT("APPNAV_ANDROID_RDC_INTEG_ENDPOINT", "C"),

    /**
    * This weblab controls the app feedback solicitation (rate us).
    */
    ANDROID_APP_FEEDBACK_SOLICITATION("ANDROID_APP_FEEDBACK_SOLICITATION", "C"),

    /**
    * This weblab controls launching rate this app from GNO.
    */
    ANDROID_RATE_THIS_APP_GNO("ANDROID_RATE_THIS_APP_GNO", "C"),

    /**
    * This weblab controls updating the Nexus run context's metadata (MShopRunContext).
    */
    MSHOP_ANDROID_UPDATE_NEXUS_METADATA("MSHOP_ANDROID_UPDATE_NEXUS_METADATA", "C"),

    /**
    * This weblab controls navigation stack promo slot capture
    */
    APPNAV_ANDROID_PROMOSLOT_MIGRATION("APPNAV_ANDROID_PROMOSLOT_MIGRATION_125022", "C"),

    /**
    * Weblab for removing Appx Hamburger menu from tablet (BETA)
    */
    APPX_ANDROID_DISABLE_TABLET_NAV_MENU_BETA("APPX_ANDROID_DISABLE_TABLET_NAV_MENU_BETA_131828", "C"),

    /**
    * Weblab for removing Appx Hamburger menu from tablet (BAU)
    */
    APPNAV_ANDROID_DISABLE_TABLET_NAV_MENU("APPNAV_ANDROID_DISABLE_TABLET_NAV_MENU_118437", "C"),

    /**
     * Weblab to control PPJ migration for AppBar
     */
    APPNAV_ANDROID_APP_BAR("APPNAV_ANDROID_APPBAR_118028", "C"),

    /**
     * Weblab to control FAT-finger issue
     */
    APPNAV_ANDROID_FAT_FINGER("APPNAV_ANDROID_FAT_FINGER_159819", "C"),

    /**
     * Weblab to control Sane Defaults alpha weblab.
     */
    MSHOP_ANDROID_DISABLE_MARKETPLACE_PROVIDER("MSHOP_ANDROID_DISABLE_MARKETPLACE_PROVIDER_65903", "C"),

    /*
     * End App Navigation Weblabs
     */


    /**
     * To control Blackbelt Action Bar.
     */
    MSHOP_ANDROID_BLACKBELT_ACTION_BAR("MSHOP_ANDROID_BLACKBELT_ACTION_BAR_63445", "C"),


    /**
     * To control AMP+ Location Auto Detection Gating.
     */
    MSHOP_ANDROID_LOCATION_DETECTION_GATING("MSHOP_AMP_LOCATION_AUTO_DETECTION_GATING_95775", "C"),

    MSHOP_ANDROID_LOCATION_AUTO_DETECTION("MSHOP_ANDROID_LOCATION_AUTO_DETECTION_95792", "C"),

    /**
     * For controlling Gnome Outside of PPJ experiment - define locations for address selection slot around the application.
     */
    MSHOP_ANDROID_GNO_ASL("MSHOP_ANDROID_GNO_ASL_60564", "C"),
    /**
     * For controlling bottom sheet crash fixes.
     */
    MSHOP_BOTTOM_SHEET_CRASH_FIXES("MSHOP_113894", "C"),

    /**
     * Weblab for controlling prime filter toggle on phone.
     */
    SEARCH_PRIME_TOGGLE_PHONE("SEARCH_PRIME_TOGGLE_EU_118138", "C"),

    /**
     * Weblab for controlling prime filter toggle on tablet.
     */
    SEARCH_PRIME_TOGGLE_TABLET("SEARCH_PRIME_TOGGLE_EU_118745", "C"),

    /**
     * Weblab to control showing consumables view in fresh store.
     */
    FSD_SEARCH_CONSUMABLES_VIEW_IN_FRESH_STORE("FSD_SEARCH_99845", "C"),

    /**
     * Weblab for showing and hiding Add All to cart confirmation toast in fresh store.
     */
    FRESH_CART_THRESHOLD_TOAST("FRESH_CART_THRESHOLD_TOAST_ANDROID_120083", "C"),
    /**
     * Weblab for the new cart client's larger set of marketplaces (DE and JP with Fresh): T1 selects it.
     */
    MSHOP_ANDROID_DE_JP_FRESH_CART("MSHOP_ANDROID_DE_JP_FRESH_CART", "C"),
    /**
     * Weblab for fetching the cart header from the AAPI endpoint: T1 selects it.
     */
    MSHOP_ANDROID_AAPI_CART("MSHOP_ANDROID_AAPI_CART", "C"),
    /**
     * Weblab for app sunsetting (the upgrade prompt and its configuration download at start): T1 enables it.
     */
    MSHOP_ENABLE_APPSUNSETTING("MSHOP_ENABLE_APPSUNSETTING", "C"),

    /**
     * Weblab for controlling usage of ATFC/UCCS
     */
    F3_HOTH_ATFC_UCCS_MIGRATION("F3_HOTH_ATFC_UCCS_MIGRATION_ANDROID_153198", "C"),
    F3_HOTH_ATFC_REFTAG("F3_HOTH_ATFC_REFTAG_ANDROID_157671", "C"),

    /**
     * Weblab for controlling search suggestions L10N for FSD: Department
     */
    SEARCH_FSD_L10N_SEARCH_SUGGESTIONS_DEPARTMENT_PHRASE("SEARCH_FSD_102528", "C"),

    /**
     * Weblab for refinement panel mshop android result prefetching
     */
    SX_MSHOP_ANDROID_REFINEMENT_PREFETCHING("SEARCH_68195", "C"),

    /**
     * Weblab for controlling adaptive network quality based image resolution
     */
    SX_MSHOP_ANDROID_ADAPTIVE_NW_IMG_RES("SEARCH_56102", "C"),

    /**
     * Weblab for controlling inline impulse with 3 merchandise
     */
    SX_MSHOP_ANDROID_INLINE_IMPULSE("SEARCH_68842", "C"),

    /**
     * Weblab for controlling inline impulse add to cart crosswalk to PDFU auto close UP time
     */
    SX_MSHOP_ANDROID_INLINE_IMPULSE_ADD_TO_CART_CLOSE_IN_10SEC("SEARCH_71262", "C"),

    /**
     * Weblab for controlling inline impulse add to cart color
     */
    SX_MSHOP_ANDROID_INLINE_IMPULSE_ADD_TO_CART_COLOR("SEARCH_71233", "C"),

    /**
     * Weblab for controlling mshop listviews friction.
     */
    SX_MSHOP_LISTVIEW_FRICTION("SEARCH_66880", "C"),

    /**
     * Weblab for controlling image resolution for phone results
     */
    SX_OPTIMIZE_IMAGE_RESOLUTION_PHONE("SEARCH_71636", "C"),
    /**
     * Weblab for controlling image resolution for tablet results
     */
    SX_OPTIMIZE_IMAGE_RESOLUTION_TABLET("SEARCH_96926", "C"),

    /**
     * Weblab for controlling low quality covers in search results
     */
    SX_LOW_QUALITY_IMAGES_UNTIL_ATF("SEARCH_116172", "C"),

    /**
     * Weblab for controlling swipeable alternate images in search results
     */
    SX_SWIPEABLE_ALTERNATE_IMAGES("SEARCH_104703", "C"),

    /**
     * Weblab for controlling featureId for search results
     */
    SX_MSHOP_SET_RID_TO_CSM("SEARCH_90711", "C"),

    /**
     * Weblab for logging reftags for sxpivot and sxreftags in pivot url
     */
    SX_WEBLAB_PIVOT_LOGGING("SEARCH_71707", "C"),

    /**
     * Weblab for controlling affordability messaging
     */
    SX_MSHOP_ANDROID_AFFORDABILITY_MESSAGING("SEARCH_117546", "C"),

    /**
     * For controlling the Android Gift Center GCX menu item.
     */
    MSHOP_GCX_MENU_ITEM_ANDROID("MSHOP_GCX_MENU_ITEM_ANDROID_67924", "C"),

    /**
     * Weblab for search seller icon
     */
    SEARCH_MERCHANT_LOGO("FSD_72425", "C"),

    /**
     * Weblab for enabling AIV GNO on Banksy.
     */
    MSHOP_ANDROID_AIV_GNO_BANKSY("MSHOP_AIV_BANKSY_LEFT_PANEL_61632", "C"),

    /**
     * Weblab for easy_replace_multipartfull post_android in EU in AppStore.
     */
    APPSTORE_SNUFFY_EUMFA("APPSTORE_SNUFFY_EUMFA_72580", "C"),

    /**
     * Weblab for sort and refine buttons on mShop for phone.
     */
    MSHOP_ANDROID_SORT_FILTER_BUTTONS("SEARCH_66891", "C"),

    /**
     * Weblab for SearchFSD cleanup efforts for Softlines.
     */
    SEARCH_SOFTLINES_GRID_VIEW_CLEANUP("MSHOP_SOFTLINES_GRID_VIEW_CLEANUP_74124", "C"),

    /**
     * Weblab to control the styled price in search results page
     */
     SEARCH_RESULTS_SINGLE_LINE_PRICE_STYLED("SEARCH_104110", "C"),

    /**
     * Weblab for controlling mshop image quality level
     */
    SX_MSHOP_ANDROID_SEARCH_IMG_QUALITY("SEARCH_61049", "C"),

    /**
     * For controlling whether the mshop activity uses the "fragment_panel" layout for phones and tablets.
     */
    ANDROID_APPLINKS_DEEPLINK_EXPERIMENT("ANDROID_APPLINKS_DEEPLINK_EXPERIMENT_99308", "T6"),

    /**
     * Weblab to control MobX variations of dynamic messaging
     */
    SEARCH_DYNAMIC_DELIVERY_MESSAGE_FEATURE_69544("SEARCH_DYNAMIC_DELIVERY_MESSAGE_FEATURE_69544", "C"),


    /**
     * Weblab for location UX
     */
    SX_LOC_UX_BOTTOM_SHEET("SEARCH_75820", "C"),

    /**
     * Weblab for location UX Bottom Sheet for Tablet
     */
     SX_LOC_UX_BOTTOM_SHEET_TABLET("SEARCH_75823", "C"),


    /**
     * Weblab for delivery speed preference on CX
     */
     PACKARD_DELIVERY_SPEED_PREFERENCE_CX("PACKARD_SPEED_APP_113541", "C"),

    /**
     * A9VS weblab for C
     */
    A9VS_TRANSPARENCY_CANADA("A9VS_TRANSPARENCY_CANADA_157560", "C"),

    /**
     * For controlling the FLING filters.
     */
    FLING_92460("FLING_92460", "C"),
    /**
     * For controlling whether the FLING scroll is enabled (ingress enabled).
     */
    FLING_IN_93891("FLING_IN_93891", "C"),
    /**
     * For controlling whether the FLING android scenarios have EUX tweak
     */
    FLING_ANDROID_EUX_AU_155657("FLING_ANDROID_EUX_AU_155657", "C"),
    /**
     * For controlling whether the FLING uses custom exit button
     */
    FLING_112214("FLING_112214", "C"),
    /**
     * For controlling whether the FLING feedback link should is enabled
     */
    FLING_FEEDBACK_112603("FLING_FEEDBACK_112603", "C"),
    /**
     * For controlling whether Fling uses the Lists service instead of the retail (Rio) list calls.
     */
    FLING_RIO_114990("FLING_RIO_114990", "C"),
    /**
     * For controlling whether the default Fling list is a shopping list instead of a wish list.
     */
    MSHOP_FLING_SHOPPING_LISTS_69591("MSHOP_FLING_SHOPPING_LISTS_69591", "C"),
    /**
     * For controlling whether the Fling tray follows items added to lists on web pages.
     */
    FLING_ATL_INTEGRATION("FLING_ATL_INTEGRATION", "C"),

    /**
    * Weblab for controlling search results caching
     */
    SX_MSHOP_ANDROID_SEARCH_RESULTS_CACHING("SEARCH_58614", "C"),

    /**
     * Weblab for controlling deals cache pricing subsytem integration.
     */
    SX_MSHOP_ANDROID_KU_PRICING("SEARCH_66873", "C"),

    /**
     * Weblab for hiding rib while scrolling
     */
    SX_MSHOP_ANDROID_HIDE_RIB_WHILE_SCROLLING("SEARCH_72856", "C"),

    /**
    * Weblab for controlling instant experiences using activities
     */
    SX_INSTANT_EXPERIENCE_ENABLE_FRAGMENT_TRANSITION("SEARCH_83580", "C"),

    /**
     * Weblab for controlling a banner that appears between search edit text and results.
     */
    SX_MSHOP_ANDROID_NEW_VERSION_AVAILABLE("SEARCH_72685", "C"),

    /**
     * Additional CSM fixes
     */
    SX_MSHOP_ANDROID_FIX_SEARCH_CSM_INSTRUMENTATION("UEDATA_ANDROID_FIX_SEARCH_INSTRUMENTATION_84798", "C"),

    /**
     * Tesoro : Weblab to control the FRE update
     */
    TESORO_ANDROID_FRE_UPDATE("TESORO_ANDROID_FRE_UPDATE_74442", "C"),

    /**
     * Weblab for controlling instant experiences on the detail page
     */
    SX_INSTANT_EXPERIENCE_DETAIL("SEARCH_75305","C"),
    /**
     * For controlling whether search results keep the split view (C) or drop it.
     */
    SX_ANDROID_REMOVE_SPLIT_VIEW("SX_ANDROID_REMOVE_SPLIT_VIEW", "C"),
    /**
     * For controlling whether search keeps a Pantry scope (T1) between the search entry and results.
     */
    MSHOP_PANTRY_SCOPE_SEARCH("MSHOP_PANTRY_SCOPE_SEARCH", "C"),
    /**
     * For letting the embedded browser's web view load mixed (http in https) content (T1).
     */
    MASH_EMBEDDED_WEBVIEW_ALWAYS_ALLOW_MIXED_CONTENT("MASH_EMBEDDED_WEBVIEW_ALWAYS_ALLOW_MIXED_CONTENT_111706", "C"),

    /*****************
     * End Search Weblabs.
     *****************/

    /**
     * Weblab for controlling CSM Metrics with Loss
     */
    MSHOP_ANDROID_LOSS_CSM_METRICS("UEDATA_ANDROID_NATIVE_LOSS_78476", "C"),

    /**
     * The constant name and the weblab name differ here. Only the weblab name is accepted by
     * getWeblab(String).
     */
    IDP_TRANSITION_FIXES("IDP_FIX_PAGE_TRANSITION_APP_79392","C"),

    DEVICE_METRICS_LOGGING("ANDROID_DEVICE_METRICS_LOGGING_76906", "C"),

    /**
     * Weblab for controlling Pantry free shipping P3 messaging on search page
     */
    PANTRY_FREESHIPPING_P3("PANTRY_FREE_SHIPPING_PROMOTION_P3_84602", "C"),

     /**
      * Pantry Upsell on MShop Search page Experiment Weblabs
      */
    SX_MSHOP_SEARCH_PANTRY_INLINE_UPSELL_RECOMMENDATIONS("PANTRY_INLINE_UPSELL_SEARCHUX_ANDROID_125775", "C"),

    /**
     * Weblab for controlling dynamic pricing styled price in search results page
     */
    SX_ANDROID_STYLED_PRICE("SEARCH_80690", "C"),

     /**
      * Automative Data Platform Experiment Weblabs
      */
    SX_AUTOMOTIVE_DATA_PLATFORM_STRIPE_WIDGET("PF_ADP_SEARCH_ANDROID_119635", "C"),

     /**
      * Weblab for controlling a new voting badge in search results, used on instant expierences also
      */
    NATIVE_BADGE_VIEW_V2("SX_ANDROID_NATIVE_BADGE_VIEW_V2_86647", "C"),

    /**
     * Weblab for controlling search result reorder while picking filters
     */
     SX_ANDROID_STYLE_APPLY_SEQUENCE("SEARCH_87117", "C"),

    /**
     * Weblab for using Kepler view to render Treasure Truck
     */
    TREASURE_TRUCK_ANDROID_WEBVIEW("TREASURE_TRUCK_86365", "C"),

    /**
     * Weblab for controlling Multi-Item DDP in search results page
     */
     SX_MULTI_ITEM_WIDGET_ANDROID_PHONE("SEARCH_90811", "C"),

    /**
     * Weblab for controlling Multi-Item DDP in search results page
     */
     SX_MULTI_ITEM_WIDGET_ANDROID_TABLET("SEARCH_92258", "C"),

    /**
     * Weblab to control dealsPageFix
     */
    MOBX_HANDLE_DEALS_PAGE_FIX("MOBX_HANDLE_DEALS_PAGE_FIX_93362", "C"),

    /**
     * Controls the Promoted filter option in search results view
     */
    SX_ANDROID_PROMOTED_FILTER_PHONE("SEARCH_93163", "C"),
    /**
     * Tablet entry under its own weblab name, also defaulting to C. The comment above covers both
     * entries.
     */
    SX_ANDROID_PROMOTED_FILTER_TABLET("SEARCH_93774", "C"),

    /**
     * Weblab for controlling a new voting badge in search results, to disable onClick NativeBadge
     */
     SX_ANDROID_DISABLE_NATIVE_BADGE_ONCLICK("SEARCH_93922", "C"),

    /**
      * Weblab for controlling Inline Refinement Experiment
      */
      SX_ANDROID_INLINE_REFINEMENT("SEARCH_94409", "C"),

    /**
      * Weblab for controlling image size in search results page
      */
      SX_ANDROID_IMAGE_WIDTH_PHONE("SEARCH_96604", "C"),
      /**
       * Tablet entry under its own weblab name, also defaulting to C. The comment above covers
       * both entries.
       */
      SX_ANDROID_IMAGE_WIDTH_TABLET("SEARCH_97901", "C"),

    /**
      * Weblab for controlling the remove of list-view / grid-view toggle in search page
      */
      SX_ANDROID_REMOVE_VIEW_TOGGLE("SEARCH_96231", "C"),

     /**
      * Weblab for enabling the featured creator menu at the top of the results page (PBX)
      */
      SX_PBX_TOP_SLOT("SX_ANDROID_PBX_TOP_SLOT_96950", "C"),

     /**
      * Weblab for controlling error response sent when Search KU JSON request fails
      */
      SX_ANDROID_ADD_JSON_ERROR_RESPONSE("SEARCH_99638", "C"),

    /**
     * MSHOP Merchant Sold By Info Box: BIA (Testing Weblab)
     */
    SX_MSHOP_ANDROID_MERCHANT_SOLD_BY_INFO_BIA("SEARCH_FSD_140422", "C"),

    /**
     * Removes SearchSuggenstions Cache from the mShop Search Path.
     */
    SX_ANDROID_SEARCH_SUGGESTIONS_CACHE_REMOVAL("SEARCH_111009", "C"),

    /**
    *  Separate Sort in FilterPanel Out-of-The Box
    */
     SX_ANDROID_PHONE_SEPARATE_SORT_FROM_FILTERS("SEARCH_152479", "C"),

    /**
     * CAMPUS BLUTO Mobile Scope Search
     */
     MSHOP_CAMPUS_INSTANT_PICKUP_SCOPE_SEARCH("CAMPUS_BLUTO_MOBILE_SCOPE_SEARCH_95623", "C"),

    /**
     * To control Alexa Shopping feature in mShop.
     */
     MSHOP_ANDROID_ALEXA_SHOPPING_LAUNCH("MSHOP_ANDROID_ALEXA_139566", "C"),

    /**
     * To control if EULA status feature should be enabled for Alexa Shopping feature.
     */
     MSHOP_ANDROID_ALEXA_EULA_STATUS("MSHOP_ANDROID_ALEXA_EULA_STATUS_123624", "C"),

    /**
     * CN Mobile JP's Android STBD Launch
     */
    CN_MOBILE_JP_SBD_ANDROID("CN_MOBILE_JP_SBD_ANDROID_101773", "C"),

    SX_ELEVATED_GRID_V2("SEARCH_104404", "C"),

    APS_SX_ELEVATED_GRID_V2("SEARCH_MSHOP_IN_APS_111201", "C"),

    /**
     *  This weblab enables the buying price elevated font
     */
    SX_ELEVATED_GRID_V2_BUYING_PRICE_FONT("SEARCH_113535", "C"),

    /**
     * This weblab controls KOKO functionality.
     */
    KOKO_BETA("KOKO_107848", "C"),
    /**
     * A separate weblab name from KOKO_BETA. Both default to C.
     */
    KOKO_PROD("KOKO_107901", "C"),

    /**
     * Weblab for Kindle Kiosk Weblabs
     */
    AEE_SUNRISE_SA_145696("AEE_SUNRISE_SA_145696", "T1"),
    /**
     * Like the entry above, these entries default to T1 rather than the usual C.
     */
    AEE_SUNRISE_EG_145694("AEE_SUNRISE_EG_145694", "T1"),
    AEE_SUNRISE_EG_LOCALE_EN_152230("AEE_SUNRISE_EG_LOCALE_EN_152230", "T1"),
    AEE_SUNRISE_SA_LOCALE_EN_152231("AEE_SUNRISE_SA_LOCALE_EN_152231", "T1"),

    /**
     * For controlling availability of header image in app nav view
     */
    APPNAV_AVATAR_HEADER_IMAGE("APPNAV_ANDROID_AVATAR_IMAGE_108464", "C"),
    APPNAV_BETA_AVATAR_HEADER_IMAGE("APPNAV_ANDROID_BETA_AVATAR_IMAGE_110466", "C"),

    /**
     * Default to APS for Hybrid Pages
     */
    MSHOP_DEFAULT_TO_APS_ON_HYBRID_PAGE("SEARCH_110797", "C"),

    MSHOP_ANDROID_SIGNIN_INTERSTITIAL("MSHOP_ANDROID_SIGNIN_INTERSTITIAL_112086", "C"),
    /*
     * This weblab controls the action bar position around scrolling in the app.
     * */
    SX_STATUS_BADGE_LOCATION_UPDATE("SEARCH_117392", "C"),

    AMAZON_BOOKS_ANDROID_CHROME_UPDATE("AMAZON_BOOKS_ANDROID_CHROME_UPDATE_140084", "C"),

    /**
     *  This weblab controls the cleanup on mShop: UEDATA Cleanup, LR/NRS Cleanup
     */
    UNGOLIANT_CLEANUP_MSHOP("UNGOLIANT_CLEANUP_MSHOP_124771","C"),

    FFS_MSHOP_MOBILE_ANDROID_ALL_ENABLED_136804("FFS_MSHOP_MOBILE_ANDROID_ALL_ENABLED_136804","C"),

    /**
     *  This weblab controls the behaviour for changing FLAG_ACTIVITY_REORDER_TO_FRONT flag to FLAG_ACTIVITY_SINGLE_TOP
     */
    MSHOP_DISABLE_FLAG_ACTIVITY_REORDER_TO_FRONT("MSHOP_DISABLE_FLAG_ACTIVITY_REORDER_TO_FRONT_140910","T1"),

    /**
     *  This weblab controls default value for LAUNGS_WEBVIEW_KEEP_HISTORY_STACK to true
     */
    MSHOP_DEFAULT_KEEP_HISTORY_STACK_TO_TRUE("MSHOP_DEFAULT_KEEP_HISTORY_STACK_TO_TRUE_140945","T1"),

    /**
     * This weblab controls cs5 redirection in includesharedprefs
     */
    MSHOP_CS5_REDIRECTION_BETA("MSHOP_CS5_132335","C"),

    /**
     * This weblab controls cs5 redirection in endpoint
     */
    MSHOP_CS5_REDIRECTION("MSHOP_HTTP_TO_HTTPS_132358","C"),

    /**
     * This weblab controls the list action bar beta launch for appnav
     */
    LIST_ACTION_BAR_BETA("APPNAV_ANDROID_BETA_LIST_ACTION_BAR_154439","C"),


    /**
     * This weblab controls the list action bar launch for appnav
     */
    LIST_ACTION_BAR("APPNAV_ANDROID_LIST_ACTION_BAR_154472","C");

    /**
     * Server-side weblab name, which often differs from the constant name (APPNAV_ANDROID_SUBNAV
     * carries "APPNAV_ANDROID_107616"). Both getWeblab methods work with this string, not with the
     * constant name.
     */
    private String mWeblabName;
    /**
     * Sent to the controller together with the name on every getWeblab() call. Entries here use
     * "C", "T1" or "T6". The debug override cookie accepts only C, or T followed by digits.
     */
    private String mDefaultTreatment;

    /**
     * Constructor to link weblab name to the enum value.
     *
     * @param weblabName Weblab Name
     * @param defaultTreatment should be set to the treatments C or T.
     */
    Weblab(String weblabName, String defaultTreatment) {
        // Both fields are set only here, once per constant, so each constant's name and default
        // treatment stay fixed for the life of the process.
        mWeblabName = weblabName;
        mDefaultTreatment =  defaultTreatment;
    }

    /**
     * Get weblab name.
     *
     * @return The weblab name.
     */
    public String getWeblabName() {
        return mWeblabName;
    }

    /**
     * Get the default treatment.
     *
     * @return The default treatment.
     */
    public String getDefaultTreatment() {
        return mDefaultTreatment;
    }

    /**
     *
     * @param weblabName Name of the weblab enum.
     * @return The weblab corresponding to the given weblab name.
     */
    public static Weblab getWeblab(String weblabName) {
        // Both the map keys and the argument are upper-cased with Locale.ENGLISH, so
        // "smash_125364" finds SMASH_APPLICATION_STARTUP_TYPE whatever the device locale is. A
        // locale-dependent upper-case could map "i" to a different capital and miss. The argument
        // must be a weblab name, not a constant name, so "SMASH_APPLICATION_STARTUP_TYPE" is
        // rejected. A null argument throws NullPointerException here.
        Weblab weblab = WeblabMapLazyHolder.MAP.get(weblabName.toUpperCase(Locale.ENGLISH));
        if (weblab == null) {
            // An unknown name throws rather than returning null. Callers need no null check, but
            // they must pass a weblab name declared in this enum.
            throw new IllegalArgumentException("No such weblab name: " + weblabName);
        }
        return weblab;
    }

    /**
     * Get the weblab associated with this instance from {@link RedstoneWeblabController}.
     *
     * @return The {@link IMobileWeblab} associated to this instance.
     */
    public IMobileWeblab getWeblab() {
        // Nothing is cached on the constant. Each call asks the controller singleton again with
        // this constant's name and default treatment.
        RedstoneWeblabController redstoneWeblabController = RedstoneWeblabController.getInstance();
        return redstoneWeblabController.getWeblab(mWeblabName, mDefaultTreatment);
    }

    /**
     * Lazy initialization of weblabName to enum conversion map.
     */
    private static class WeblabMapLazyHolder {
        /**
         * Holder class idiom: MAP is built on the first call to getWeblab(String), not when the
         * enum loads. JVM class initialization runs that build exactly once, even with concurrent
         * callers, and only after every constant exists.
         */
        private final static Map<String, Weblab> MAP;

        static {
            ImmutableMap.Builder<String, Weblab> builder = ImmutableMap.builder();
            // values() lists the constants in declaration order, so every constant gets an entry.
            for (Weblab weblab : Weblab.values()) {
                // Uses the same Locale.ENGLISH upper-casing as the lookup. The two must stay in
                // step, or mixed-case arguments stop matching.
                builder.put(weblab.mWeblabName.toUpperCase(Locale.ENGLISH), weblab);
            }
            // ImmutableMap.Builder.build() throws IllegalArgumentException on duplicate keys. If
            // two constants have weblab names that match case-insensitively, this initializer
            // fails. The first lookup then throws ExceptionInInitializerError and later lookups
            // throw NoClassDefFoundError, so weblab names must stay unique.
            MAP = builder.build();
        }
    }
}
