/*
 * Builds the table of Weblab objects that the app reads, in two phases that share one map. First,
 * getWeblabMap creates a fixed set of entries by calling the WeblabFactory once per put. Each
 * result is stored under a String name, under an Android resource id boxed to Integer, or under
 * both. Next, each WeblabProvider named in getWeblabProviders is loaded by class name and given
 * its own WeblabRegistrarImpl, which writes more entries into the same map. The registrar refuses
 * an alias whose resolved id is already a key, and it stops accepting calls once its provider's
 * onCreateWeblabs returns.
 */
package com.amazon.shopkit2;

import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.extension.weblab.WeblabFactory;
import com.amazon.platform.extension.weblab.WeblabInitializer;
import com.amazon.platform.extension.weblab.WeblabProvider;
import com.amazon.platform.extension.weblab.WeblabRegistrar;
import com.amazon.platform.util.Preconditions;
import com.amazon.platform.util.ResourceIdParser;
import com.amazon.windowshop.R;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default implementation to initialize weblabs using a provider's onCreateWeblabs method.
 */
public class WeblabInitializerImpl implements WeblabInitializer {

    /**
     * Returns the populated map in a fixed order. The built-in entries are created first, then
     * each provider adds its own through a registrar bound to the same map object. Provider
     * entries can therefore collide with built-in ones, but built-in entries never see provider
     * ones. Nothing here catches exceptions. A null from the factory, a provider class that cannot
     * be loaded, a duplicate alias, or any exception from onCreateWeblabs leaves this method
     * without a return value, and the partly filled map is dropped.
     */
    @Override
    public Map<Object, Weblab> initializeWeblabs(final WeblabFactory weblabFactory) {
        // Every factory call for the fixed table happens in this step, before any provider class
        // is loaded. If the factory returns null for any name, createWeblab throws here and no
        // provider runs at all.
        Map<Object, Weblab> weblabMap = getWeblabMap(weblabFactory);
        // The provider list is rebuilt on every call, so each run of initializeWeblabs loads and
        // instantiates fresh provider objects rather than reusing ones from an earlier run.
        for (WeblabProvider provider : getWeblabProviders()) {
            // A new registrar per provider keeps the closed flag per provider. With one shared
            // registrar, the close after the first provider would make every later provider's
            // addWeblab throw IllegalStateException.
            WeblabRegistrarImpl registrar = new WeblabRegistrarImpl(weblabMap, weblabFactory);
            // The provider gets only the registrar, never the map. Its only way to add entries is
            // addWeblab, which applies the null and duplicate checks. Anything it does with the
            // registrar after this call returns runs into the closed flag.
            provider.onCreateWeblabs(registrar);
            // Not reached when onCreateWeblabs throws, since there is no finally block. In that
            // case the exception is already leaving this method, and neither the registrar nor the
            // map reaches the caller.
            registrar.close();
        }
        // The result is the anonymous HashMap subclass built in getWeblabMap, still mutable, with
        // a mix of String and Integer keys. A get with an unregistered name, or with an id that no
        // put used, returns null rather than throwing.
        return weblabMap;
    }

    // In-memory map of weblabs, keyed by weblab name or by resource id
    private Map<Object, Weblab> getWeblabMap(WeblabFactory weblabFactory) {
        // Double-brace initialization: the inner braces are an instance initializer of an
        // anonymous HashMap subclass, so every put below runs while the map is being constructed.
        // The subclass captures weblabFactory, which must stay effectively final to compile.
        // Because this is an instance method, it also keeps a reference to this initializer. Each
        // call builds a new map and asks the factory for new Weblab objects. A key put twice keeps
        // only the later value, and the repeat does not grow the map.
        return new HashMap<Object, Weblab>() {{

            // This line shows the typical pair: one weblab name stored under its String name and
            // under a resource id. It goes through two separate createWeblab calls, so the factory
            // runs twice and each key gets whatever that call returned. The two keys refer to one
            // object only if the factory hands back a shared instance. Starting from an empty map,
            // this line leaves two entries, because a String key never equals an Integer key.
            put("APPX_ANDROID_ME_TAB_LISTENER_UNREGISTER_364507", createWeblab("APPX_ANDROID_ME_TAB_LISTENER_UNREGISTER_364507", "C", weblabFactory));         put(R.id.APPX_ANDROID_ME_TAB_LISTENER_UNREGISTER, createWeblab("APPX_ANDROID_ME_TAB_LISTENER_UNREGISTER_364507", "C", weblabFactory));
            // Both keys here are Strings and no resource id is stored, so this weblab is reachable
            // only by text. The shorter key CORE_RECS_SUB_PREF is not the name passed to the
            // factory, so a lookup by it returns a weblab created under the longer name.
            put("CORE_RECS_SUB_PREF", createWeblab("CORE_RECS_MOBILE_NAV_SUB_PREF_EXP_248618", "C", weblabFactory));         put("CORE_RECS_MOBILE_NAV_SUB_PREF_EXP_248618", createWeblab("CORE_RECS_MOBILE_NAV_SUB_PREF_EXP_248618", "C", weblabFactory));
            // The id field has the same text as the String key, but they are still two entries.
            // HashMap compares keys with equals, which is false between a String and a boxed
            // Integer, so this line grows the map by two.
            put("APPX_ANDROID_CRM_289667", createWeblab("APPX_ANDROID_CRM_289667", "C", weblabFactory));         put(R.id.APPX_ANDROID_CRM_289667, createWeblab("APPX_ANDROID_CRM_289667", "C", weblabFactory));
            // The id field name is shorter than the weblab name and has no trailing digits.
            // Nothing compares the two texts, so this put alone decides which weblab the id
            // returns.
            put("NAVX_AUTOHIDE_BOTTOM_TABS_ALL_NON_SSNAP_PAGES_ANDROID_435607", createWeblab("NAVX_AUTOHIDE_BOTTOM_TABS_ALL_NON_SSNAP_PAGES_ANDROID_435607", "C", weblabFactory));         put(R.id.NAVX_AUTOHIDE_BOTTOM_TABS_ALL_NON_SSNAP_PAGES, createWeblab("NAVX_AUTOHIDE_BOTTOM_TABS_ALL_NON_SSNAP_PAGES_ANDROID_435607", "C", weblabFactory));
            // Only a String key is stored for this name, so code that looks weblabs up by resource
            // id gets null for it.
            put("NAVX_ME_TAB_AUTOHIDE_BOTTOM_TABS_ANDROID_745899", createWeblab("NAVX_ME_TAB_AUTOHIDE_BOTTOM_TABS_ANDROID_745899", "C", weblabFactory));
            put("NAVX_HOMEPAGE_REFRESH_ANDROID_381099", createWeblab("NAVX_HOMEPAGE_REFRESH_ANDROID_381099", "C", weblabFactory));         put(R.id.NAVX_HOMEPAGE_REFRESH_ANDROID, createWeblab("NAVX_HOMEPAGE_REFRESH_ANDROID_381099", "C", weblabFactory));
            put("IN_NAV_ANDROID_LA_HMENU_GATING_387620", createWeblab("IN_NAV_ANDROID_LA_HMENU_GATING_387620", "C", weblabFactory));
            // The default treatment here is "T1" rather than "C". This fixed table hands the
            // treatment string to the factory exactly as written, unlike the registrar path, which
            // first runs it through ResourceIdParser.resolveString.
            put("NAVX_CXINAVIGATIONGROUP_CHANGE_ANDROID_396410", createWeblab("NAVX_CXINAVIGATIONGROUP_CHANGE_ANDROID_396410", "T1", weblabFactory));
            // Writing the id first has no effect on the result. The two keys differ, so either
            // order leaves the same two entries.
            put(R.id.NAVX_DANGLING_RDC_PAGE_FIX_ANDROID, createWeblab("NAVX_DANGLING_RDC_PAGE_FIX_ANDROID_415435", "C", weblabFactory));         put("NAVX_DANGLING_RDC_PAGE_FIX_ANDROID_415435", createWeblab("NAVX_DANGLING_RDC_PAGE_FIX_ANDROID_415435", "C", weblabFactory));
            put("NAVX_INSPIRE_TAB_ANDROID_416022", createWeblab("NAVX_INSPIRE_TAB_ANDROID_416022", "C", weblabFactory));         put(R.id.NAVX_INSPIRE_TAB_ANDROID, createWeblab("NAVX_INSPIRE_TAB_ANDROID_416022", "C", weblabFactory));
            // A String-only entry placed next to a pair. Adding an id for it later would need its
            // own put with a second factory call.
            put("NAVX_INSPIRE_PREWARM_FEATURE_ANDROID_536400", createWeblab("NAVX_INSPIRE_PREWARM_FEATURE_ANDROID_536400", "C", weblabFactory));
            put(R.id.NAVX_DARK_MODE_INSPIRE_ANDROID, createWeblab("NAVX_DARK_MODE_INSPIRE_ANDROID_487825", "C", weblabFactory));         put("NAVX_DARK_MODE_INSPIRE_ANDROID_487825", createWeblab("NAVX_DARK_MODE_INSPIRE_ANDROID_487825", "C", weblabFactory));
            put(R.id.NAVX_INSPIRE_GATING_ANDROID, createWeblab("NAVX_INSPIRE_GATING_ANDROID_545536", "C", weblabFactory));         put("NAVX_INSPIRE_GATING_ANDROID_545536", createWeblab("NAVX_INSPIRE_GATING_ANDROID_545536", "C", weblabFactory));
            put("NAVX_INSPIRE_ALT_ICONS_ANDROID_733093", createWeblab("NAVX_INSPIRE_ALT_ICONS_ANDROID_733093", "C", weblabFactory));         put(R.id.NAVX_INSPIRE_ALT_ICONS_ANDROID, createWeblab("NAVX_INSPIRE_ALT_ICONS_ANDROID_733093", "C", weblabFactory));
            put("CJ_NAVX_INSPIRE_BOLD_ICONS_ANDROID_759410", createWeblab("CJ_NAVX_INSPIRE_BOLD_ICONS_ANDROID_759410", "C", weblabFactory));
            // Standard pair, giving one String entry and one Integer entry, each holding its own
            // factory result for INSPIRE_TAB_SIGNIN_PAGE_ANDROID_675014.
            put("INSPIRE_TAB_SIGNIN_PAGE_ANDROID_675014", createWeblab("INSPIRE_TAB_SIGNIN_PAGE_ANDROID_675014", "C", weblabFactory));         put(R.id.INSPIRE_TAB_SIGNIN_PAGE_ANDROID, createWeblab("INSPIRE_TAB_SIGNIN_PAGE_ANDROID_675014", "C", weblabFactory));
            put("NAVX_INSPIRE_TAB_ANIMATION_ANDROID_615686", createWeblab("NAVX_INSPIRE_TAB_ANIMATION_ANDROID_615686", "C", weblabFactory));
            put("A2I_CONTEXT_SWITCHER_TAB_ICON_ANIMATION_ANDROID_648070", createWeblab("A2I_CONTEXT_SWITCHER_TAB_ICON_ANIMATION_ANDROID_648070", "C", weblabFactory));
            put(R.id.NAVX_CUSTOM_NAV_AMAZON_LIVE_HOME_ANDROID, createWeblab("NAVX_CUSTOM_NAV_AMAZON_LIVE_HOME_ANDROID_430630", "C", weblabFactory));         put("NAVX_CUSTOM_NAV_AMAZON_LIVE_HOME_ANDROID_430630", createWeblab("NAVX_CUSTOM_NAV_AMAZON_LIVE_HOME_ANDROID_430630", "C", weblabFactory));
            // The id field NAVX_CELNAV_WEBLAB does not spell the weblab name. This put is the only
            // link between them, so changing the name string here changes what the id lookup
            // returns without touching the id.
            put("NAVX_CELNAV_PD23_ANDROID_644710", createWeblab("NAVX_CELNAV_PD23_ANDROID_644710", "C", weblabFactory));         put(R.id.NAVX_CELNAV_WEBLAB, createWeblab("NAVX_CELNAV_PD23_ANDROID_644710", "C", weblabFactory));
            put("PD_DO_CODE_334337", createWeblab("PD_DO_CODE_334337", "C", weblabFactory));         put(R.id.PD_DO_CODE, createWeblab("PD_DO_CODE_334337", "C", weblabFactory));
            put(R.id.NAVX_SKINCONFIG_UPDATE_ANDROID, createWeblab("NAVX_SKINCONFIG_UPDATE_ANDROID_535013", "C", weblabFactory));         put("NAVX_SKINCONFIG_UPDATE_ANDROID_535013", createWeblab("NAVX_SKINCONFIG_UPDATE_ANDROID_535013", "C", weblabFactory));
            put(R.id.JUPITER22_CONTENT, createWeblab("JUPITER22_CONTENT_499987", "C", weblabFactory));         put("JUPITER22_CONTENT_499987", createWeblab("JUPITER22_CONTENT_499987", "C", weblabFactory));
            // This exact pair of keys is put again with fresh factory calls much further down,
            // after CJ_NAVX_SEARCH_AT_TOP_AUTOCOMPLETE_ANDROID_746138. HashMap keeps the last
            // value for a key, so the entries that survive are the later ones, and the repeat
            // leaves the map size unchanged.
            put("NAVX_DEFAULT_SEARCH_TEXT_ANDROID_449767", createWeblab("NAVX_DEFAULT_SEARCH_TEXT_ANDROID_449767", "C", weblabFactory));         put(R.id.NAVX_DEFAULT_SEARCH_TEXT_ANDROID, createWeblab("NAVX_DEFAULT_SEARCH_TEXT_ANDROID_449767", "C", weblabFactory));
            put(R.id.NAVX_SOFTKEYB_DETECT_REFAC, createWeblab("NAVX_SOFTKEYB_DETECT_REFAC_454266", "C", weblabFactory));         put("NAVX_SOFTKEYB_DETECT_REFAC_454266", createWeblab("NAVX_SOFTKEYB_DETECT_REFAC_454266", "C", weblabFactory));
            put(R.id.LENS_CHROME_DISCOVERY, createWeblab("LENS_CHROME_DISCOVERY_548453", "C", weblabFactory));         put("LENS_CHROME_DISCOVERY_548453", createWeblab("LENS_CHROME_DISCOVERY_548453", "C", weblabFactory));
            // The id field spells PERFORMANCE_LOGGER where the weblab name has PERF_LOGGER. No
            // check ties the two, so this put is what makes R.id.INSPIRE_PERFORMANCE_LOGGER
            // resolve to that name.
            put("NAVX_INSPIRE_PERF_LOGGER_ANDROID_550510", createWeblab("NAVX_INSPIRE_PERF_LOGGER_ANDROID_550510", "C", weblabFactory));         put(R.id.INSPIRE_PERFORMANCE_LOGGER, createWeblab("NAVX_INSPIRE_PERF_LOGGER_ANDROID_550510", "C", weblabFactory));
            put("A2I_DETAILPAGE_CHROMELESS_ANDROID_594188", createWeblab("A2I_DETAILPAGE_CHROMELESS_ANDROID_594188", "C", weblabFactory));
            // The id comes before the String key here, which is harmless because neither key can
            // replace the other.
            put(R.id.A2I_BOTTOM_TAB_LABELS_ANDROID, createWeblab("A2I_BOTTOM_TAB_LABELS_ANDROID_544819", "C", weblabFactory));         put("A2I_BOTTOM_TAB_LABELS_ANDROID_544819", createWeblab("A2I_BOTTOM_TAB_LABELS_ANDROID_544819", "C", weblabFactory));
            put("CJ_NAVX_JUMPER_BOTTOM_SEARCH_ANDROID_654305", createWeblab("CJ_NAVX_JUMPER_BOTTOM_SEARCH_ANDROID_654305", "C", weblabFactory));
            put("CJ_NAVX_JUMPER_AA_SESSION_ANDROID_683084", createWeblab("CJ_NAVX_JUMPER_AA_SESSION_ANDROID_683084", "C", weblabFactory));
            put("CJ_NAVX_JUMPER_AA_CUSTOMER_ANDROID_683086", createWeblab("CJ_NAVX_JUMPER_AA_CUSTOMER_ANDROID_683086", "C", weblabFactory));
            put("NAVX_CORE_METRICS_MINERVA_MIGRATION_ANDRIOD_656806", createWeblab("NAVX_CORE_METRICS_MINERVA_MIGRATION_ANDRIOD_656806", "C", weblabFactory));
            put("INSPIRE_ANDROID_SHARE_ROUTING_RULE_656849", createWeblab("INSPIRE_ANDROID_SHARE_ROUTING_RULE_656849", "C", weblabFactory));         put(R.id.INSPIRE_ANDROID_SHARE_ROUTING_RULE, createWeblab("INSPIRE_ANDROID_SHARE_ROUTING_RULE_656849", "C", weblabFactory));
            put("P13N_BAE_V_BOTTOMTAB_ANDROID_660276", createWeblab("P13N_BAE_V_BOTTOMTAB_ANDROID_660276", "C", weblabFactory));
            put("P13N_BAE_V_M_BOTTOMTAB_DEEPLINKING_ANDROID_685991", createWeblab("P13N_BAE_V_M_BOTTOMTAB_DEEPLINKING_ANDROID_685991", "C", weblabFactory));
            put("APPX_MIC_ICON_PLACEMENT_EXPERIMENT_691548", createWeblab("APPX_MIC_ICON_PLACEMENT_EXPERIMENT_691548", "C", weblabFactory));
            // NNS_719559 and NNS_719561 differ only in their last characters, yet they are
            // unrelated keys to the map. Each gets its own entry and its own factory call.
            put("NNS_719559", createWeblab("NNS_719559", "C", weblabFactory));
            put("NNS_719561", createWeblab("NNS_719561", "C", weblabFactory));
            // The second key begins with '@' and is stored as a plain String, since nothing in
            // this method parses it. Only a lookup with exactly that text, '@' included, finds it.
            // Registrar aliases, by contrast, go through ResourceIdParser.resolve before being
            // used as keys.
            put("APAY_QUICK_PAY_730032", createWeblab("APAY_QUICK_PAY_730032", "C", weblabFactory));         put("@APAY_QUICK_PAY_ONE", createWeblab("APAY_QUICK_PAY_730032", "C", weblabFactory));
            // Both keys are Strings for one weblab name, so the map holds two String entries, each
            // from its own factory call, and no id entry.
            put("APAY_QUICK_PAY_730058", createWeblab("APAY_QUICK_PAY_730058", "C", weblabFactory));         put("APAY_QUICK_PAY_TWO", createWeblab("APAY_QUICK_PAY_730058", "C", weblabFactory));
            //NativeAndroidMaster
            put("APPX_MIC_LENS_ICON_COLOR_CHANGE_EXPERIMENT_742950", createWeblab("APPX_MIC_LENS_ICON_COLOR_CHANGE_EXPERIMENT_742950", "C", weblabFactory));
            // String-only entry, so it is reachable by its full name and by no resource id.
            put("CJ_NAVX_GEAR_ICON_ANDROID_710335", createWeblab("CJ_NAVX_GEAR_ICON_ANDROID_710335", "C", weblabFactory));
            put("CJ_NAVX_JUMPER_SEARCH_SHORTCUT_ANDROID_753002", createWeblab("CJ_NAVX_JUMPER_SEARCH_SHORTCUT_ANDROID_753002", "C", weblabFactory));

            //ActionBar
            put("AXIOM_ACTION_BAR_FRAMEWORK_ANDROID_647354", createWeblab("AXIOM_ACTION_BAR_FRAMEWORK_ANDROID_647354", "C", weblabFactory));

            //WakeWord
            put("MSHOP_ANDROID_ALEXA_WAKEWORD_DEPRECATION_726294", createWeblab("MSHOP_ANDROID_ALEXA_WAKEWORD_DEPRECATION_726294", "C", weblabFactory));         put(R.id.MSHOP_ANDROID_ALEXA_WAKEWORD_DEPRECATION, createWeblab("MSHOP_ANDROID_ALEXA_WAKEWORD_DEPRECATION_726294", "C", weblabFactory));

            //PermissionService
            put("IMSF_PERMISSION_SERVICE_NEXUS_LOGGER_308719", createWeblab("IMSF_PERMISSION_SERVICE_NEXUS_LOGGER_308719", "C", weblabFactory));         put(R.id.PERMISSION_NEXUS, createWeblab("IMSF_PERMISSION_SERVICE_NEXUS_LOGGER_308719", "C", weblabFactory));
            // The id PERMISSION_SORRYSCREEN_WEBLAB shares only part of its text with the weblab
            // name. The pairing exists only through this put.
            put("IMSF_PERMISSION_SERVICE_HANDLE_SORRYSCREEN_EVENTS_323212", createWeblab("IMSF_PERMISSION_SERVICE_HANDLE_SORRYSCREEN_EVENTS_323212", "C", weblabFactory));         put(R.id.PERMISSION_SORRYSCREEN_WEBLAB, createWeblab("IMSF_PERMISSION_SERVICE_HANDLE_SORRYSCREEN_EVENTS_323212", "C", weblabFactory));
            put("IMSF_PERMISSION_MINERVA_ANDROID_646787", createWeblab("IMSF_PERMISSION_MINERVA_ANDROID_646787", "C", weblabFactory));
            // The id comes before the name. The final entries do not depend on which put runs
            // first, because the keys are of different types.
            put(R.id.NATIVE_LOCATION_SERVICE_SHOULD_USE_PERMISSION_SERVICE, createWeblab("NATIVE_LOCATION_SERVICE_SHOULD_USE_PERMISSION_SERVICE_227906", "C", weblabFactory));         put("NATIVE_LOCATION_SERVICE_SHOULD_USE_PERMISSION_SERVICE_227906", createWeblab("NATIVE_LOCATION_SERVICE_SHOULD_USE_PERMISSION_SERVICE_227906", "C", weblabFactory));

            //A2I
            put("A2I_NCX_ANDROID_SKIP_SIGN_IN_686925", createWeblab("A2I_NCX_ANDROID_SKIP_SIGN_IN_686925", "C", weblabFactory));
            put("WOLFGANG_MSHOP_NOT_BLURRING_ANDROID_658748", createWeblab("WOLFGANG_MSHOP_NOT_BLURRING_ANDROID_658748", "C", weblabFactory));

            // First key taken from com.amazon.vsearch.R. Integer keys compare by value only, so
            // ids from R, com.amazon.vsearch.R and com.amazon.alexa.sdk.R
            // share one key space. Two ids with the same int value would land in one entry, and
            // the later put would win.
            put(com.amazon.vsearch.R.id.APP_UNIQUE_OPTIMIZE_STARTUP_DRAWS, createWeblab("APPUNIQUE_ANDROID_OPTIMIZE_STARTUP_DRAWS_481025", "C", weblabFactory));         put("APPUNIQUE_ANDROID_OPTIMIZE_STARTUP_DRAWS_481025", createWeblab("APPUNIQUE_ANDROID_OPTIMIZE_STARTUP_DRAWS_481025", "C", weblabFactory));

            // Like the line above, this pair mixes a vsearch R id with a String name. The
            // key-space rule in the comment above holds for every vsearch id in this table, not
            // only the first.
            put("APPUNIQUE_ANDROID_EVENT_DRIVEN_SPLASH_SCREEN_427274", createWeblab("APPUNIQUE_ANDROID_EVENT_DRIVEN_SPLASH_SCREEN_427274", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APPUNIQUE_ANDROID_EVENT_DRIVEN_SPLASH_SCREEN, createWeblab("APPUNIQUE_ANDROID_EVENT_DRIVEN_SPLASH_SCREEN_427274", "C", weblabFactory));

            put(com.amazon.vsearch.R.id.APPX_ANDROID_GEOLOCATION_PERMISSION_TRACKING, createWeblab("APPX_ANDROID_GEOLOCATION_PERMISSION_TRACKING_205379", "C", weblabFactory));         put("APPX_ANDROID_GEOLOCATION_PERMISSION_TRACKING_205379", createWeblab("APPX_ANDROID_GEOLOCATION_PERMISSION_TRACKING_205379", "C", weblabFactory));

            // Same pattern, with the vsearch R id written second. Both calls pass the same name
            // and default, so the two entries start from one default treatment.
            put("APPX_ANDROID_PREFETCHING_WEBVIEW_201562", createWeblab("APPX_ANDROID_PREFETCHING_WEBVIEW_201562", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APPX_ANDROID_PREFETCHING_WEBVIEW, createWeblab("APPX_ANDROID_PREFETCHING_WEBVIEW_201562", "C", weblabFactory));

            put(com.amazon.vsearch.R.id.APPX_ANDROID_DETECT_IDLE_USER, createWeblab("APPX_ANDROID_DETECT_IDLE_USER_206654", "C", weblabFactory));         put("APPX_ANDROID_DETECT_IDLE_USER_206654", createWeblab("APPX_ANDROID_DETECT_IDLE_USER_206654", "C", weblabFactory));

            put("APPX_ANDROID_BOTTOM_TAB_213495", createWeblab("APPX_ANDROID_BOTTOM_TAB_213495", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APPX_ANDROID_BOTTOM_TAB, createWeblab("APPX_ANDROID_BOTTOM_TAB_213495", "C", weblabFactory));
            // This id, APPX_ANDROID_BOTTOM_TAB_NEW, leads to the name ending 278385, while
            // APPX_ANDROID_BOTTOM_TAB on the line above leads to the name ending 213495. Swapping
            // the two id fields would swap which weblab each id returns.
            put(com.amazon.vsearch.R.id.APPX_ANDROID_BOTTOM_TAB_NEW, createWeblab("APPX_ANDROID_BOTTOM_TAB_278385", "C", weblabFactory));         put("APPX_ANDROID_BOTTOM_TAB_278385", createWeblab("APPX_ANDROID_BOTTOM_TAB_278385", "C", weblabFactory));

            put("APPX_ANDROID_ADAPTIVE_BACK_STACK_219845", createWeblab("APPX_ANDROID_ADAPTIVE_BACK_STACK_219845", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APPX_ANDROID_ADAPTIVE_BACK_STACK, createWeblab("APPX_ANDROID_ADAPTIVE_BACK_STACK_219845", "C", weblabFactory));

            put(com.amazon.vsearch.R.id.APPX_ANDROID_CXI_SHELL, createWeblab("APPX_ANDROID_CXI_SHELL_287508", "C", weblabFactory));         put("APPX_ANDROID_CXI_SHELL_287508", createWeblab("APPX_ANDROID_CXI_SHELL_287508", "C", weblabFactory));
            // The String key comes first and the vsearch id second, the reverse of the shell pair
            // just above. The result is the same two-entry pattern.
            put("APPX_ANDROID_CXI_INNER_287509", createWeblab("APPX_ANDROID_CXI_INNER_287509", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APPX_ANDROID_CXI_INNER, createWeblab("APPX_ANDROID_CXI_INNER_287509", "C", weblabFactory));
            // Four puts on one line cover two weblab names, one pair each. With distinct ids the
            // map grows by four, and each key holds a separate factory result.
            put("APPX_ANDROID_CXI_CUSTOMER_SHELL_292736", createWeblab("APPX_ANDROID_CXI_CUSTOMER_SHELL_292736", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APPX_ANDROID_CXI_CUSTOMER_SHELL, createWeblab("APPX_ANDROID_CXI_CUSTOMER_SHELL_292736", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APPX_ANDROID_CXI_CUSTOMER_INNER, createWeblab("APPX_ANDROID_CXI_CUSTOMER_INNER_289046", "C", weblabFactory));         put("APPX_ANDROID_CXI_CUSTOMER_INNER_289046", createWeblab("APPX_ANDROID_CXI_CUSTOMER_INNER_289046", "C", weblabFactory));

            put("APPX_ANDROID_STATUS_BAR_GRADIENT_289596", createWeblab("APPX_ANDROID_STATUS_BAR_GRADIENT_289596", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APPX_ANDROID_STATUS_BAR_GRADIENT, createWeblab("APPX_ANDROID_STATUS_BAR_GRADIENT_289596", "C", weblabFactory));

            put("APPX_ANDROID_DEEPLINK_296075", createWeblab("APPX_ANDROID_DEEPLINK_296075", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APPX_ANDROID_DEEPLINK, createWeblab("APPX_ANDROID_DEEPLINK_296075", "C", weblabFactory));

            put("APPX_HOMEPAGE_TTL_ANDROID_297747", createWeblab("APPX_HOMEPAGE_TTL_ANDROID_297747", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APPX_HOMEPAGE_TTL_ANDROID, createWeblab("APPX_HOMEPAGE_TTL_ANDROID_297747", "C", weblabFactory));

            put("APPX_MIC_ICON_PLACEMENT_ANDROID_315199", createWeblab("APPX_MIC_ICON_PLACEMENT_ANDROID_315199", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APPX_MIC_ICON_PLACEMENT_LAUNCH, createWeblab("APPX_MIC_ICON_PLACEMENT_ANDROID_315199", "C", weblabFactory));

            put("APPX_MIC_ICON_PLACEMENT_EXP_ANDROID_316043", createWeblab("APPX_MIC_ICON_PLACEMENT_EXP_ANDROID_316043", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APPX_MIC_ICON_PLACEMENT_EXP, createWeblab("APPX_MIC_ICON_PLACEMENT_EXP_ANDROID_316043", "C", weblabFactory));

            put("IN_NAV_ANDROID_GOTO_PAGE_GATING_350352", createWeblab("IN_NAV_ANDROID_GOTO_PAGE_GATING_350352", "C", weblabFactory));         put(com.amazon.vsearch.R.id.IN_NAV_ANDROID_GOTO_PAGE_GATING, createWeblab("IN_NAV_ANDROID_GOTO_PAGE_GATING_350352", "C", weblabFactory));

            put("IN_NAV_ANDROID_GOTO_PAGE_343212", createWeblab("IN_NAV_ANDROID_GOTO_PAGE_343212", "C", weblabFactory));         put(com.amazon.vsearch.R.id.IN_NAV_ANDROID_GOTO_PAGE, createWeblab("IN_NAV_ANDROID_GOTO_PAGE_343212", "C", weblabFactory));

            // The id field is named APPX_ANDROID_WEBLAB_LAZY_PARSER while the weblab name has no
            // LAZY in it. As elsewhere, this put alone defines the pairing.
            put(com.amazon.vsearch.R.id.APPX_ANDROID_WEBLAB_LAZY_PARSER, createWeblab("APPX_ANDROID_WEBLAB_PARSER_359685", "C", weblabFactory));         put("APPX_ANDROID_WEBLAB_PARSER_359685", createWeblab("APPX_ANDROID_WEBLAB_PARSER_359685", "C", weblabFactory));

            put(com.amazon.vsearch.R.id.NAVX_ME_TAB_DEEPLINK_V2_ANDROID, createWeblab("NAVX_ME_TAB_DEEPLINK_V2_ANDROID_405564", "C", weblabFactory));         put("NAVX_ME_TAB_DEEPLINK_V2_ANDROID_405564", createWeblab("NAVX_ME_TAB_DEEPLINK_V2_ANDROID_405564", "C", weblabFactory));

            // The vsearch id and the String name share their text apart from the trailing digits.
            // The map links them only because of this line.
            put("MSHOP_PRIME_FOOD_URL_HANDLER_262990", createWeblab("MSHOP_PRIME_FOOD_URL_HANDLER_262990", "C", weblabFactory));         put(com.amazon.vsearch.R.id.MSHOP_PRIME_FOOD_URL_HANDLER, createWeblab("MSHOP_PRIME_FOOD_URL_HANDLER_262990", "C", weblabFactory));

            put("APPX_VIDEO_ANDROID_EXOPLAYER_DISABLE_COOKIE_MANAGER_681438", createWeblab("APPX_VIDEO_ANDROID_EXOPLAYER_DISABLE_COOKIE_MANAGER_681438", "C", weblabFactory));

            //Cruyff2
            put("NL_CRUYFF_FRFR_LOP_LAUNCH_MOBILE_283067", createWeblab("NL_CRUYFF_FRFR_LOP_LAUNCH_MOBILE_283067", "C", weblabFactory));         put(R.id.FRENCH_NL_LAUNCH_NATIVE, createWeblab("NL_CRUYFF_FRFR_LOP_LAUNCH_MOBILE_283067", "C", weblabFactory));

            //Discover Widget
            put("APPUNIQUE_ANDROID_DISCOVER_WIDGET_ENABLE_656602", createWeblab("APPUNIQUE_ANDROID_DISCOVER_WIDGET_ENABLE_656602", "C", weblabFactory));
            // String-only entry. The entry above it, with a similar prefix, is a different name
            // and so a different key.
            put("APPUNIQUE_ANDROID_DISCOVER_WIDGET_MINERVA_DISABLE_751540", createWeblab("APPUNIQUE_ANDROID_DISCOVER_WIDGET_MINERVA_DISABLE_751540", "C", weblabFactory));


            // This pair uses the app's own R id, not the vsearch R class. Both classes feed the
            // same key space, so which class a line names only matters for which int value becomes
            // the key.
            put(R.id.SSNAP_DEFAULT_LOCATION_OVERRIDE, createWeblab("APPX_ANDROID_SSNAP_LOCATION_OVERRIDE_208733", "C", weblabFactory));         put("APPX_ANDROID_SSNAP_LOCATION_OVERRIDE_208733", createWeblab("APPX_ANDROID_SSNAP_LOCATION_OVERRIDE_208733", "C", weblabFactory));

            // This id, SSNAP_LOCATION_SERVICE_SHOULD_USE_PERMISSION_SERVICE, and
            // NATIVE_LOCATION_SERVICE_SHOULD_USE_PERMISSION_SERVICE near the top look alike but
            // lead to two different weblab names.
            put("APPX_ANDROID_SSNAP_LOCATION_USES_PERMISSION_SERVICE_215558", createWeblab("APPX_ANDROID_SSNAP_LOCATION_USES_PERMISSION_SERVICE_215558", "C", weblabFactory));         put(R.id.SSNAP_LOCATION_SERVICE_SHOULD_USE_PERMISSION_SERVICE, createWeblab("APPX_ANDROID_SSNAP_LOCATION_USES_PERMISSION_SERVICE_215558", "C", weblabFactory));

            put(R.id.SSNAP_GEOLOCATION_SHOULD_BE_BLOCKED, createWeblab("APPX_ANDROID_SSNAP_GEOLOCATION_BLOCKING_222825", "C", weblabFactory));         put("APPX_ANDROID_SSNAP_GEOLOCATION_BLOCKING_222825", createWeblab("APPX_ANDROID_SSNAP_GEOLOCATION_BLOCKING_222825", "C", weblabFactory));

            // Two String keys and no id: the full name and a shorter key each lead to a separately
            // created weblab of the same name, so code may look it up by either string.
            put("DMM_ANDROID_MSHOP_DEEPLINK_ROUTING_338917", createWeblab("DMM_ANDROID_MSHOP_DEEPLINK_ROUTING_338917", "C", weblabFactory));         put("DMM_ANDROID_MSHOP_DEEPLINK_ROUTING", createWeblab("DMM_ANDROID_MSHOP_DEEPLINK_ROUTING_338917", "C", weblabFactory));

            put("DMM_ANDROID_MSHOP_DEEPLINK_ROUTING_TO_APP_376179", createWeblab("DMM_ANDROID_MSHOP_DEEPLINK_ROUTING_TO_APP_376179", "C", weblabFactory));         put("DMM_ANDROID_MSHOP_DEEPLINK_ROUTING_TO_APP", createWeblab("DMM_ANDROID_MSHOP_DEEPLINK_ROUTING_TO_APP_376179", "C", weblabFactory));

            // The short key EXCLUDE_ACCOUNT_DEEPLINK_WEBLAB is typed separately from the name.
            // Renaming one string does not rename the other, and both must stay as callers spell
            // them.
            put("EXCLUDE_ACCOUNT_DEEPLINK_FROM_DEFAULT_INTENT_HANDLING_404484", createWeblab("EXCLUDE_ACCOUNT_DEEPLINK_FROM_DEFAULT_INTENT_HANDLING_404484", "C", weblabFactory));         put("EXCLUDE_ACCOUNT_DEEPLINK_WEBLAB", createWeblab("EXCLUDE_ACCOUNT_DEEPLINK_FROM_DEFAULT_INTENT_HANDLING_404484", "C", weblabFactory));

            // A run of String-only entries starts here. None of them gets an Integer key, so only
            // name lookups reach them.
            put("HVE_SCOPE_SEARCH_ANDROID_255712", createWeblab("HVE_SCOPE_SEARCH_ANDROID_255712", "C", weblabFactory));

            put("MASH_ANDROID_713502", createWeblab("MASH_ANDROID_713502", "C", weblabFactory));

            put("CWV_ANDROID_728823", createWeblab("CWV_ANDROID_728823", "C", weblabFactory));

            put("SSNAP_ANDROID_3P_API_740484", createWeblab("SSNAP_ANDROID_3P_API_740484", "C", weblabFactory));

            put("MASH_ANDROID_751423", createWeblab("MASH_ANDROID_751423", "C", weblabFactory));

            //NativeAndroidMarket
            put("IMSF_ARM_PHASE_1_512622", createWeblab("IMSF_ARM_PHASE_1_512622", "C", weblabFactory));
            // String-only. Any lookup that goes through a resource id gets null for this weblab.
            put("IMSF_DRM_722614", createWeblab("IMSF_DRM_722614", "C", weblabFactory));

            //Gandalf
            put("MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472", createWeblab("MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472", "C", weblabFactory));          put(com.amazon.alexa.sdk.R.id.MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION, createWeblab("MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472", "C", weblabFactory));

            //GNO
            put("MSHOP_MDCS_ANDROID_319527", createWeblab("MSHOP_MDCS_ANDROID_319527", "C", weblabFactory));
            put("MDCS_NOTIFY_MAP_FOR_TIV_415239", createWeblab("MDCS_NOTIFY_MAP_FOR_TIV_415239", "C", weblabFactory));
            put("MSHOP_ANDROID_MDCS_RCS_441953", createWeblab("MSHOP_ANDROID_MDCS_RCS_441953", "C", weblabFactory));
            put("MSHOP_ANDROID_MDCS_ENABLE_TTL_507957", createWeblab("MSHOP_ANDROID_MDCS_ENABLE_TTL_507957", "C", weblabFactory));
            put("MSHOP_ANDROID_MDCS_ENABLE_MULTI_HOST_564118", createWeblab("MSHOP_ANDROID_MDCS_ENABLE_MULTI_HOST_564118", "C", weblabFactory));
            put("MSHOP_ANDROID_MDCS_MINERVA_OP_METRICS_584406", createWeblab("MSHOP_ANDROID_MDCS_MINERVA_OP_METRICS_584406", "C", weblabFactory));
            // Two unrelated weblabs share this line. Each has a single String key, so the line
            // adds two entries.
            put("MSHOP_ANDROID_MDCS_MINERVA_DG_METRICS_588595", createWeblab("MSHOP_ANDROID_MDCS_MINERVA_DG_METRICS_588595", "C", weblabFactory));          put("MSHOP_ANDROID_MSS_MIGRATION_426349", createWeblab("MSHOP_ANDROID_MSS_MIGRATION_426349", "C", weblabFactory));

            put("MSHOP_ANDROID_STORAGE_SERVICE_MINERVA_518498", createWeblab("MSHOP_ANDROID_STORAGE_SERVICE_MINERVA_518498", "C", weblabFactory));

            //Boot
            put("DEEPLINK_STARTUP_TASK_EXCEPTION_HANDLER_637873", createWeblab("DEEPLINK_STARTUP_TASK_EXCEPTION_HANDLER_637873", "C", weblabFactory));

            // The same two keys are put again near the very end, after
            // MOBILE_RESILIENCY_WFG_550547. The later values replace these, leaving the size
            // unchanged.
            put(com.amazon.vsearch.R.id.AB_MSHOP_ANDROID_MINERVA, createWeblab("AB_MSHOP_ANDROID_MINERVA_573265", "C", weblabFactory));         put("AB_MSHOP_ANDROID_MINERVA_573265", createWeblab("AB_MSHOP_ANDROID_MINERVA_573265", "C", weblabFactory));
            put("MSHOP_USE_MAP_FOR_TIV_414467", createWeblab("MSHOP_USE_MAP_FOR_TIV_414467", "C", weblabFactory));

            // The id is named APP_ERROR_WEBAPP_INTERFACE while the name starts with A2I_APP_ERROR.
            // The pairing rests only on this put.
            put("A2I_APP_ERROR_WEBAPP_INTERFACE_608657", createWeblab("A2I_APP_ERROR_WEBAPP_INTERFACE_608657", "C", weblabFactory));         put(com.amazon.vsearch.R.id.APP_ERROR_WEBAPP_INTERFACE, createWeblab("A2I_APP_ERROR_WEBAPP_INTERFACE_608657", "C", weblabFactory));

            put("A2I_APP_SERVICE_WORKER_REGISTER_647661", createWeblab("A2I_APP_SERVICE_WORKER_REGISTER_647661", "C", weblabFactory));

            //RadxF
            put("RADXF_ANDROID_PHARMACY_PROGRESSBAR_508254", createWeblab("RADXF_ANDROID_PHARMACY_PROGRESSBAR_508254", "C", weblabFactory));

            //I18n
            put("I18N_RESET_APP_LANGUAGE_ON_MISMATCH_ANDROID_455393", createWeblab("I18N_RESET_APP_LANGUAGE_ON_MISMATCH_ANDROID_455393", "C", weblabFactory));         put(R.id.I18N_RESET_APP_LANGUAGE_ON_MISMATCH, createWeblab("I18N_RESET_APP_LANGUAGE_ON_MISMATCH_ANDROID_455393", "C", weblabFactory));
            // The id I18N_ANDROID_SAVE_PREFERENCES and the name
            // I18N_PREFERENCES_MSHOP_ANDROID_SAVE_POST_618088 put their words in a different
            // order. No rule derives one from the other.
            put(R.id.I18N_ANDROID_SAVE_PREFERENCES, createWeblab("I18N_PREFERENCES_MSHOP_ANDROID_SAVE_POST_618088", "C", weblabFactory));         put("I18N_PREFERENCES_MSHOP_ANDROID_SAVE_POST_618088", createWeblab("I18N_PREFERENCES_MSHOP_ANDROID_SAVE_POST_618088", "C", weblabFactory));
            put(R.id.I18N_MINERVA_METRICS_MIGRATION, createWeblab("I18N_NATIVE_ANDROID_MINERVA_METRICS_MIGRATION_683529", "C", weblabFactory));         put("I18N_NATIVE_ANDROID_MINERVA_METRICS_MIGRATION_683529", createWeblab("I18N_NATIVE_ANDROID_MINERVA_METRICS_MIGRATION_683529", "C", weblabFactory));
            // Both puts pass "T2", so lookups by name and by id start from the same default.
            // Changing one treatment string without the other would give the two keys weblabs with
            // different defaults.
            put("KUBER_CONTAINER_ACTIVITY_STARTUP_SEQUENCE_520802", createWeblab("KUBER_CONTAINER_ACTIVITY_STARTUP_SEQUENCE_520802", "T2", weblabFactory));         put(R.id.KUBER_CONTAINER_STARTUP, createWeblab("KUBER_CONTAINER_ACTIVITY_STARTUP_SEQUENCE_520802", "T2", weblabFactory));

            //Kuber
            put("CUSTOM_URL_COLLECTION_571468", createWeblab("CUSTOM_URL_COLLECTION_571468", "C", weblabFactory));

            //ISS
            put("SEARCH_ISS_ANDROID_673263", createWeblab("SEARCH_ISS_ANDROID_673263", "C", weblabFactory));         put(R.id.AUTOCOMPLETE_UX_ROUTING_LAUNCH, createWeblab("SEARCH_ISS_ANDROID_673263", "C", weblabFactory));
            // The id ADD_MORE_METRICS shares no text with the weblab name, so only this put ties
            // them together.
            put("SEARCH_ISS_ANDROID_182209", createWeblab("SEARCH_ISS_ANDROID_182209", "C", weblabFactory));         put(R.id.ADD_MORE_METRICS, createWeblab("SEARCH_ISS_ANDROID_182209", "C", weblabFactory));
            // The id is written first and the name second. Both entries get "C" as their default.
            put(R.id.ISS_UX_V2, createWeblab("SEARCH_ISS_ANDROID_262731", "C", weblabFactory));         put("SEARCH_ISS_ANDROID_262731", createWeblab("SEARCH_ISS_ANDROID_262731", "C", weblabFactory));
            put(R.id.BROWSE_NODES_IN_ISS, createWeblab("SEARCH_ISS_ANDROID_268304", "C", weblabFactory));         put("SEARCH_ISS_ANDROID_268304", createWeblab("SEARCH_ISS_ANDROID_268304", "C", weblabFactory));
            put("SEARCH_ISS_ANDROID_285711", createWeblab("SEARCH_ISS_ANDROID_285711", "C", weblabFactory));         put(R.id.ISS_APPEND_APP_INFO, createWeblab("SEARCH_ISS_ANDROID_285711", "C", weblabFactory));

            //PrimeFood
            put(R.id.APPX_PRIME_FOOD_STOREMODE_IN_ANDROID, createWeblab("APPX_PRIME_FOOD_STOREMODE_IN_ANDROID_299539", "C", weblabFactory));         put("APPX_PRIME_FOOD_STOREMODE_IN_ANDROID_299539", createWeblab("APPX_PRIME_FOOD_STOREMODE_IN_ANDROID_299539", "C", weblabFactory));

            //Cxi
            put("KSX_CXI_ANDROID_308616", createWeblab("KSX_CXI_ANDROID_308616", "C", weblabFactory));         put(R.id.KSX_CXI_ANDROID, createWeblab("KSX_CXI_ANDROID_308616", "C", weblabFactory));
            // The id drops the trailing digits of the name. Otherwise the key texts match, but
            // they remain separate entries of different types.
            put("NAVX_KSX_ALLOW_ONCLICK_LOGO_REMOVAL_ANDROID_436006", createWeblab("NAVX_KSX_ALLOW_ONCLICK_LOGO_REMOVAL_ANDROID_436006", "C", weblabFactory));         put(R.id.NAVX_KSX_ALLOW_ONCLICK_LOGO_REMOVAL_ANDROID, createWeblab("NAVX_KSX_ALLOW_ONCLICK_LOGO_REMOVAL_ANDROID_436006", "C", weblabFactory));
            put("NAVX_ANDROID_BOTTOM_TAB_KEYBOARD_FIX_451971", createWeblab("NAVX_ANDROID_BOTTOM_TAB_KEYBOARD_FIX_451971", "C", weblabFactory));          put(R.id.NAVX_ANDROID_BOTTOM_TAB_KEYBOARD_FIX, createWeblab("NAVX_ANDROID_BOTTOM_TAB_KEYBOARD_FIX_451971", "C", weblabFactory));

            // These two keys are put again later, after the AXIOM_COW_G_MBP_ANDROID_712106 pair,
            // with the same name and default. The values stored here are replaced by that later
            // pair.
            put(R.id.A2I_CONTEXT_SWITCHER_TAB_STOREMODES_ANDROID, createWeblab("A2I_CONTEXT_SWITCHER_TAB_STOREMODES_ANDROID_561815", "C", weblabFactory));         put("A2I_CONTEXT_SWITCHER_TAB_STOREMODES_ANDROID_561815", createWeblab("A2I_CONTEXT_SWITCHER_TAB_STOREMODES_ANDROID_561815", "C", weblabFactory));

            put("A2I_IN_FRESH_STORE_MODE_CONFIGURABLE_BOTTOM_NAV_ANDROID_617544", createWeblab("A2I_IN_FRESH_STORE_MODE_CONFIGURABLE_BOTTOM_NAV_ANDROID_617544", "C", weblabFactory));         put(R.id.A2I_IN_FRESH_STORE_MODE_CONFIGURABLE_BOTTOM_NAV_ANDROID, createWeblab("A2I_IN_FRESH_STORE_MODE_CONFIGURABLE_BOTTOM_NAV_ANDROID_617544", "C", weblabFactory));

            // Standard String and id pair. The default "C" is repeated in both calls and must stay
            // in step for the two keys to agree.
            put("NAVX_STORE_MODES_CONFIG_WEBLAB_TRIGGER_ANDROID_716447", createWeblab("NAVX_STORE_MODES_CONFIG_WEBLAB_TRIGGER_ANDROID_716447", "C", weblabFactory));          put(R.id.NAVX_STORE_MODES_CONFIG_WEBLAB_TRIGGER_ANDROID, createWeblab("NAVX_STORE_MODES_CONFIG_WEBLAB_TRIGGER_ANDROID_716447", "C", weblabFactory));

            put("A2I_DO_MORE_ICON_ANIMATION_STOREMODES_ANDROID_738884", createWeblab("A2I_DO_MORE_ICON_ANIMATION_STOREMODES_ANDROID_738884", "C", weblabFactory));         put(R.id.A2I_DO_MORE_ICON_ANIMATION_STOREMODES_ANDROID, createWeblab("A2I_DO_MORE_ICON_ANIMATION_STOREMODES_ANDROID_738884", "C", weblabFactory));

            put("A2I_DO_MORE_ICON_CHANGE_STOREMODES_ANDROID_748708", createWeblab("A2I_DO_MORE_ICON_CHANGE_STOREMODES_ANDROID_748708", "C", weblabFactory));         put(R.id.A2I_DO_MORE_ICON_CHANGE_STOREMODES_ANDROID, createWeblab("A2I_DO_MORE_ICON_CHANGE_STOREMODES_ANDROID_748708", "C", weblabFactory));

            //DiscoBar
            put("SEARCH_670747", createWeblab("SEARCH_670747", "C", weblabFactory));         put(R.id.DEPRECATE_ACTION_BAR_SEARCH_ENTRY_CONTAINER, createWeblab("SEARCH_670747", "C", weblabFactory));

            //LiriodAndroid
            put(com.amazon.vsearch.R.id.BLANK_JANK_REDUCTION, createWeblab("MSF_FAST_310432", "C", weblabFactory));         put("MSF_FAST_310432", createWeblab("MSF_FAST_310432", "C", weblabFactory));

            //Skeleton_Loader
            put("MSHOP_ANDROID_SKELETON_LOADER_GATING_439265", createWeblab("MSHOP_ANDROID_SKELETON_LOADER_GATING_439265", "C", weblabFactory));         put(R.id.MSHOP_SKELETON_LOADER_GATING, createWeblab("MSHOP_ANDROID_SKELETON_LOADER_GATING_439265", "C", weblabFactory));
            put(R.id.MSHOP_SKELETON_LOADER_GENERIC_GATEWAY, createWeblab("MSHOP_ANDROID_SKELETON_LOADER_GENERIC_528738", "C", weblabFactory));         put("MSHOP_ANDROID_SKELETON_LOADER_GENERIC_528738", createWeblab("MSHOP_ANDROID_SKELETON_LOADER_GENERIC_528738", "C", weblabFactory));
            // The id name says AMAZON_MINERVA_LOGGING while the weblab name says MINERVA_LOGGING.
            // The difference is harmless because the map never compares them.
            put(R.id.MSHOP_SKELETON_LOADER_AMAZON_MINERVA_LOGGING, createWeblab("MSHOP_ANDROID_SKELETON_LOADER_MINERVA_LOGGING_645407", "C", weblabFactory));         put("MSHOP_ANDROID_SKELETON_LOADER_MINERVA_LOGGING_645407", createWeblab("MSHOP_ANDROID_SKELETON_LOADER_MINERVA_LOGGING_645407", "C", weblabFactory));

            put(R.id.DEX_MSHOP_ANDROID_MINERVA_MIGRATION, createWeblab("DEX_MSHOP_ANDROID_MINERVA_MIGRATION_657750", "C", weblabFactory));         put("DEX_MSHOP_ANDROID_MINERVA_MIGRATION_657750", createWeblab("DEX_MSHOP_ANDROID_MINERVA_MIGRATION_657750", "C", weblabFactory));
            // String-only, and not repeated anywhere in the table, so this is the value that
            // stays.
            put("MSHOP_SCOPES_ANDROID_MINERVA_MIGRATION_623398", createWeblab("MSHOP_SCOPES_ANDROID_MINERVA_MIGRATION_623398", "C", weblabFactory));

            //AIS
            put("AIS_SE_ANDROID_283138", createWeblab("AIS_SE_ANDROID_283138", "C", weblabFactory)); put(R.id.AIS_SE_ANDROID_283138_WEBLAB, createWeblab("AIS_SE_ANDROID_283138", "C", weblabFactory));
            // The String keys of these AIS pairs are put again under the MultiSite comment with
            // fresh factory calls, which replaces their String values. The R ids stored here stay,
            // and the later block adds separate vsearch R ids.
            put("AIS_FR_ANDROID_283145", createWeblab("AIS_FR_ANDROID_283145", "C", weblabFactory)); put(R.id.AIS_FR_ANDROID_283145_WEBLAB, createWeblab("AIS_FR_ANDROID_283145", "C", weblabFactory));
            put("AIS_IT_ANDROID_283146", createWeblab("AIS_IT_ANDROID_283146", "C", weblabFactory)); put(R.id.AIS_IT_ANDROID_283146_WEBLAB, createWeblab("AIS_IT_ANDROID_283146", "C", weblabFactory));
            put("AIS_ES_ANDROID_283148", createWeblab("AIS_ES_ANDROID_283148", "C", weblabFactory)); put(R.id.AIS_ES_ANDROID_283148_WEBLAB, createWeblab("AIS_ES_ANDROID_283148", "C", weblabFactory));
            put("AIS_PL_ANDROID_283149", createWeblab("AIS_PL_ANDROID_283149", "C", weblabFactory)); put(R.id.AIS_PL_ANDROID_283149_WEBLAB, createWeblab("AIS_PL_ANDROID_283149", "C", weblabFactory));
            put("AIS_AE_ANDROID_494859", createWeblab("AIS_AE_ANDROID_494859", "C", weblabFactory)); put(R.id.AIS_AE_ANDROID_494859_WEBLAB, createWeblab("AIS_AE_ANDROID_494859", "C", weblabFactory));
            put("AIS_SG_ANDROID_542899", createWeblab("AIS_SG_ANDROID_542899", "C", weblabFactory)); put(R.id.AIS_SG_ANDROID_542899_WEBLAB, createWeblab("AIS_SG_ANDROID_542899", "C", weblabFactory));
            // Unlike the seven country pairs above it, this pair is not repeated under MultiSite,
            // so the values stored here are final.
            put("MSHOP_AIS_MINERVA_ANDROID_576306", createWeblab("MSHOP_AIS_MINERVA_ANDROID_576306", "C", weblabFactory)); put(R.id.MSHOP_AIS_MINERVA_ANDROID_576306_WEBLAB, createWeblab("MSHOP_AIS_MINERVA_ANDROID_576306", "C", weblabFactory));

            // The id is written first. Its field name ends in _WEBLAB, which the String key lacks.
            put(R.id.AIS_ANDROID_MSHOP_DEEPLINKING_FIX_423855_WEBLAB, createWeblab("AIS_ANDROID_MSHOP_DEEPLINKING_FIX_423855", "C", weblabFactory)); put("AIS_ANDROID_MSHOP_DEEPLINKING_FIX_423855", createWeblab("AIS_ANDROID_MSHOP_DEEPLINKING_FIX_423855", "C", weblabFactory));

            put("WOLFGANG_MSHOP_ANDROID_431382", createWeblab("WOLFGANG_MSHOP_ANDROID_431382", "C", weblabFactory));

            put("EGGO_MSHOP_ANDROID_UTIL_MIGRATION_370706", createWeblab("EGGO_MSHOP_ANDROID_UTIL_MIGRATION_370706", "C", weblabFactory));

            //Locale switch prompt
            put("MSHOP_239136", createWeblab("MSHOP_239136", "T1", weblabFactory));         put(com.amazon.vsearch.R.id.LOCALE_SWITCH_PROMPT, createWeblab("MSHOP_239136", "T1", weblabFactory));

            // The vsearch id SIGNIN_PROMPT_ACTIVITY_MIGRATION leads to a name that begins with
            // MSF_ACTIVITY_MIGRATION. The order of words differs, and only this put pairs them.
            put("MSF_ACTIVITY_MIGRATION_SIGNIN_PROMPT_231866", createWeblab("MSF_ACTIVITY_MIGRATION_SIGNIN_PROMPT_231866", "C", weblabFactory));         put(com.amazon.vsearch.R.id.SIGNIN_PROMPT_ACTIVITY_MIGRATION, createWeblab("MSF_ACTIVITY_MIGRATION_SIGNIN_PROMPT_231866", "C", weblabFactory));
            put("MSHOP_WEBCART_ACTIVITY_MIGRATION_235258", createWeblab("MSHOP_WEBCART_ACTIVITY_MIGRATION_235258", "C", weblabFactory));         put(com.amazon.vsearch.R.id.MSHOP_WEBCART_ACTIVITY_MIGRATION, createWeblab("MSHOP_WEBCART_ACTIVITY_MIGRATION_235258", "C", weblabFactory));

            //Cross border interstitial
            put("ANDROID_CROSS_BORDER_INTERSTITIAL_SE_342811", createWeblab("ANDROID_CROSS_BORDER_INTERSTITIAL_SE_342811", "C", weblabFactory)); put(R.id.CROSS_BORDER_INTERSTITIAL_SE, createWeblab("ANDROID_CROSS_BORDER_INTERSTITIAL_SE_342811", "C", weblabFactory));
            put(R.id.CROSS_BORDER_INTERSTITIAL_NL, createWeblab("ANDROID_CROSS_BORDER_INTERSTITIAL_NL_331125", "C", weblabFactory)); put("ANDROID_CROSS_BORDER_INTERSTITIAL_NL_331125", createWeblab("ANDROID_CROSS_BORDER_INTERSTITIAL_NL_331125", "C", weblabFactory));
            // The id DEVICE_COUNTRY_CODE_CBI_SA and the name
            // ANDROID_CBI_DEVICE_COUNTRY_CODE_SA_346536 arrange the same words differently. Each
            // of these country lines pairs one id with one name in this way.
            put("ANDROID_CBI_DEVICE_COUNTRY_CODE_SA_346536", createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_SA_346536", "C", weblabFactory)); put(R.id.DEVICE_COUNTRY_CODE_CBI_SA, createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_SA_346536", "C", weblabFactory));
            put("ANDROID_CROSS_BORDER_INTERSTITIAL_AU_350165", createWeblab("ANDROID_CROSS_BORDER_INTERSTITIAL_AU_350165", "C", weblabFactory)); put(R.id.CROSS_BORDER_INTERSTITIAL_AU, createWeblab("ANDROID_CROSS_BORDER_INTERSTITIAL_AU_350165", "C", weblabFactory));
            put("CROSS_BORDER_INTERSTITIAL_ANDROID_SA_284049", createWeblab("CROSS_BORDER_INTERSTITIAL_ANDROID_SA_284049", "C", weblabFactory)); put(R.id.CROSS_BORDER_INTERSTITIAL_SA, createWeblab("CROSS_BORDER_INTERSTITIAL_ANDROID_SA_284049", "C", weblabFactory));
            put("ANDROID_CROSS_BORDER_INTERSTITIAL_TR_389366", createWeblab("ANDROID_CROSS_BORDER_INTERSTITIAL_TR_389366", "C", weblabFactory)); put(R.id.CROSS_BORDER_INTERSTITIAL_TR, createWeblab("ANDROID_CROSS_BORDER_INTERSTITIAL_TR_389366", "C", weblabFactory));
            put("ANDROID_CBI_DEVICE_COUNTRY_CODE_SE_364342", createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_SE_364342", "C", weblabFactory)); put(R.id.DEVICE_COUNTRY_CODE_CBI_SE, createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_SE_364342", "C", weblabFactory));
            // The id is written before the name here, while the neighbouring country lines write
            // the name first. The resulting entries are the same either way.
            put(R.id.DEVICE_COUNTRY_CODE_CBI_PL, createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_PL_364344", "C", weblabFactory)); put("ANDROID_CBI_DEVICE_COUNTRY_CODE_PL_364344", createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_PL_364344", "C", weblabFactory));
            put("ANDROID_CBI_DEVICE_COUNTRY_CODE_EG_364345", createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_EG_364345", "C", weblabFactory)); put(R.id.DEVICE_COUNTRY_CODE_CBI_EG, createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_EG_364345", "C", weblabFactory));
            put("ANDROID_CBI_DEVICE_COUNTRY_CODE_SG_364346", createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_SG_364346", "C", weblabFactory)); put(R.id.DEVICE_COUNTRY_CODE_CBI_SG, createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_SG_364346", "C", weblabFactory));
            put("ANDROID_CBI_DEVICE_COUNTRY_CODE_NL_364349", createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_NL_364349", "C", weblabFactory)); put(R.id.DEVICE_COUNTRY_CODE_CBI_NL, createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_NL_364349", "C", weblabFactory));
            put("ANDROID_CBI_DEVICE_COUNTRY_CODE_AU_364352", createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_AU_364352", "C", weblabFactory)); put(R.id.DEVICE_COUNTRY_CODE_CBI_AU, createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_AU_364352", "C", weblabFactory));
            put("ANDROID_CBI_DEVICE_COUNTRY_CODE_TR_389369", createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_TR_389369", "C", weblabFactory)); put(R.id.DEVICE_COUNTRY_CODE_CBI_TR, createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_TR_389369", "C", weblabFactory));
            put("ANDROID_CROSS_BORDER_INTERSTITIAL_ZA_642900", createWeblab("ANDROID_CROSS_BORDER_INTERSTITIAL_ZA_642900", "C", weblabFactory)); put(R.id.CROSS_BORDER_INTERSTITIAL_ZA, createWeblab("ANDROID_CROSS_BORDER_INTERSTITIAL_ZA_642900", "C", weblabFactory));
            put(R.id.DEVICE_COUNTRY_CODE_CBI_ZA, createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_ZA_642909", "C", weblabFactory)); put("ANDROID_CBI_DEVICE_COUNTRY_CODE_ZA_642909", createWeblab("ANDROID_CBI_DEVICE_COUNTRY_CODE_ZA_642909", "C", weblabFactory));
            // The id CBI_PMET_SHUTDOWN is much shorter than its weblab name. The text mapping
            // exists only in this line.
            put("ANDROID_CBI_PMET_METRIC_SHUTDOWN_683192", createWeblab("ANDROID_CBI_PMET_METRIC_SHUTDOWN_683192", "C", weblabFactory)); put(R.id.CBI_PMET_SHUTDOWN, createWeblab("ANDROID_CBI_PMET_METRIC_SHUTDOWN_683192", "C", weblabFactory));

            //CNTECH
            put("CNTECH_CPT_MSHOP_CONTROL_INAPP_EVENTS_547859", createWeblab("CNTECH_CPT_MSHOP_CONTROL_INAPP_EVENTS_547859", "C", weblabFactory));

            //BI
            put("MSHOP_ANDROID_MAP_703239", createWeblab("MSHOP_ANDROID_MAP_703239", "C", weblabFactory));

            //RDCX
            put("RDCX_METRIC_ANDROID_ENABLE_588984", createWeblab("RDCX_METRIC_ANDROID_ENABLE_588984", "C", weblabFactory));

            //F3
            put("F3_IA_INSTORE_BELLHOP_ANDROID_BOTTOM_SHEET_729251", createWeblab("F3_IA_INSTORE_BELLHOP_ANDROID_BOTTOM_SHEET_729251", "C", weblabFactory)); put("BELLHOP_BOTTOM_SHEET_ANDROID", createWeblab("F3_IA_INSTORE_BELLHOP_ANDROID_BOTTOM_SHEET_729251", "C", weblabFactory));

            // Standard pair. The String key carries the trailing digits and the id field does not.
            put("APPX_ANDROID_CARTPREVIEW_DISMISS_408504", createWeblab("APPX_ANDROID_CARTPREVIEW_DISMISS_408504", "C", weblabFactory));         put(R.id.APPX_ANDROID_CARTPREVIEW_DISMISS, createWeblab("APPX_ANDROID_CARTPREVIEW_DISMISS_408504", "C", weblabFactory));

            put("APPX_CART_PREVIEW_MINISHEET_ANDROID_418447", createWeblab("APPX_CART_PREVIEW_MINISHEET_ANDROID_418447", "C", weblabFactory));         put(R.id.APPX_CART_PREVIEW_MINISHEET_ANDROID, createWeblab("APPX_CART_PREVIEW_MINISHEET_ANDROID_418447", "C", weblabFactory));

            //ConsultATeam
            put(R.id.AXIOM_CONSULT_A_FRIEND_GATING_ANDROID, createWeblab("AXIOM_COW_G_ANDROID_502566", "C", weblabFactory));         put("AXIOM_COW_G_ANDROID_502566", createWeblab("AXIOM_COW_G_ANDROID_502566", "C", weblabFactory));
            // The id AXIOM_CONSULT_A_FRIEND_GATING_MBP_ANDROID leads to the name
            // AXIOM_COW_G_MBP_ANDROID_712106. Only this put connects those two texts.
            put("AXIOM_COW_G_MBP_ANDROID_712106", createWeblab("AXIOM_COW_G_MBP_ANDROID_712106", "C", weblabFactory));         put(R.id.AXIOM_CONSULT_A_FRIEND_GATING_MBP_ANDROID, createWeblab("AXIOM_COW_G_MBP_ANDROID_712106", "C", weblabFactory));

            // Both keys were already put earlier, after
            // NAVX_ANDROID_BOTTOM_TAB_KEYBOARD_FIX_451971, with the same name and default. This
            // line replaces those values with new factory results, and the map size stays the
            // same.
            put(R.id.A2I_CONTEXT_SWITCHER_TAB_STOREMODES_ANDROID, createWeblab("A2I_CONTEXT_SWITCHER_TAB_STOREMODES_ANDROID_561815", "C", weblabFactory));         put("A2I_CONTEXT_SWITCHER_TAB_STOREMODES_ANDROID_561815", createWeblab("A2I_CONTEXT_SWITCHER_TAB_STOREMODES_ANDROID_561815", "C", weblabFactory));
            // Standard pair. It is not written again in the table, so these values remain.
            put("A2I_CONTEXT_SWITCHER_HMENU_576235", createWeblab("A2I_CONTEXT_SWITCHER_HMENU_576235", "C", weblabFactory));  put(R.id.A2I_CONTEXT_SWITCHER_HMENU, createWeblab("A2I_CONTEXT_SWITCHER_HMENU_576235", "C", weblabFactory));

            //SSNAP
            put("SSNAP_MODAL_FRAMEWORK_397920", createWeblab("SSNAP_MODAL_FRAMEWORK_397920", "C", weblabFactory));

            //Minerva
            put("AXIOM_MINERVA_G_ANDROID_669949", createWeblab("AXIOM_MINERVA_G_ANDROID_669949", "C", weblabFactory));

            //UPI Intent Migration
            put("DEEP_INTENT_LAUNCH_521627", createWeblab("DEEP_INTENT_LAUNCH_521627", "C", weblabFactory));
            // This String key is put again later, beside R.id.UPI_INTENT_VIA_KUBER_LIB_PHASE_2,
            // and that later put supplies the value that remains.
            put("UPI_INTENT_VIA_KUBER_LIB_PHASE_2_673577", createWeblab("UPI_INTENT_VIA_KUBER_LIB_PHASE_2_673577", "C", weblabFactory));
            // String-only entry. Its key is matched by exact text only, as spelled here.
            put("EAP_CONVERGENCE_UPI_INTETNT_717068", createWeblab("EAP_CONVERGENCE_UPI_INTETNT_717068", "C", weblabFactory));

            //ASN
            put("ASSETS_CACHE_378455", createWeblab("ASSETS_CACHE_378455", "C", weblabFactory));
            // Standard pair for a share-related name. Its String key and id key hold separate
            // factory results.
            put("SOCIAL_SHARE_ANDROID_NATIVE_350110", createWeblab("SOCIAL_SHARE_ANDROID_NATIVE_350110", "C", weblabFactory));         put(R.id.SOCIAL_SHARE_ANDROID_NATIVE, createWeblab("SOCIAL_SHARE_ANDROID_NATIVE_350110", "C", weblabFactory));

            put("MASH_ANDROID_FILE_SHARING_636492", createWeblab("MASH_ANDROID_FILE_SHARING_636492", "C", weblabFactory));         put(R.id.MASH_ANDROID_FILE_SHARING, createWeblab("MASH_ANDROID_FILE_SHARING_636492", "C", weblabFactory));

            //Alexa
            put(R.id.MSHOP_ALEXA_ANDROID_WAKEWORD_LAUNCH_PROD, createWeblab("MSHOP_ALEXA_ANDROID_WAKEWORD_LAUNCH_PROD_205973", "C", weblabFactory));
            // Here a pair is split over two lines, one put each. The result matches the one-line
            // pairs: one Integer entry and one String entry.
            put("MSHOP_ALEXA_ANDROID_WAKEWORD_LAUNCH_PROD_205973", createWeblab("MSHOP_ALEXA_ANDROID_WAKEWORD_LAUNCH_PROD_205973", "C", weblabFactory));
            put(R.id.MSHOP_ANDROID_ALEXA_QUEUED_STOP_DIRECTIVE_FIX_WEBLAB, createWeblab("MSHOP_ANDROID_ALEXA_QUEUED_STOP_DIRECTIVE_FIX_303638", "C", weblabFactory));
            put("MSHOP_ANDROID_ALEXA_QUEUED_STOP_DIRECTIVE_FIX_303638", createWeblab("MSHOP_ANDROID_ALEXA_QUEUED_STOP_DIRECTIVE_FIX_303638", "C", weblabFactory));
            put("MSHOP_ANDROID_ALEXA_PUBLISH_CAPABILITIES_VOX_MIGRATION_373521", createWeblab("MSHOP_ANDROID_ALEXA_PUBLISH_CAPABILITIES_VOX_MIGRATION_373521", "C", weblabFactory));         put(R.id.MSHOP_ANDROID_ALEXA_PUBLISH_CAPABILITIES_VOX_MIGRATION, createWeblab("MSHOP_ANDROID_ALEXA_PUBLISH_CAPABILITIES_VOX_MIGRATION_373521", "C", weblabFactory));
            // The String key and its id on the next line form one pair written across two
            // statements.
            put("MSHOP_ANDROID_ALEXA_SHOPPING_LIST_NAV_HACK_237820", createWeblab("MSHOP_ANDROID_ALEXA_SHOPPING_LIST_NAV_HACK_237820", "C", weblabFactory));
            put(R.id.MSHOP_ANDROID_ALEXA_SHOPPING_LIST_NAV_HACK, createWeblab("MSHOP_ANDROID_ALEXA_SHOPPING_LIST_NAV_HACK_237820", "C", weblabFactory));
            put("MSHOP_ANDROID_ALEXA_PRODUCT_KNOWLEDGE_CONTEXT_250004", createWeblab("MSHOP_ANDROID_ALEXA_PRODUCT_KNOWLEDGE_CONTEXT_250004", "C", weblabFactory));
            put(R.id.MSHOP_ANDROID_ALEXA_PRODUCT_KNOWLEDGE_CONTEXT, createWeblab("MSHOP_ANDROID_ALEXA_PRODUCT_KNOWLEDGE_CONTEXT_250004", "C", weblabFactory));
            put(R.id.MSHOP_ALEXA_ANDROID_SSNAP_EULA, createWeblab("MSHOP_ALEXA_ANDROID_SSNAP_EULA_283605", "C", weblabFactory));
            put("MSHOP_ALEXA_ANDROID_SSNAP_EULA_283605", createWeblab("MSHOP_ALEXA_ANDROID_SSNAP_EULA_283605", "C", weblabFactory));
            put("MSHOP_ANDROID_ALEXA_CUSTOMER_ELIGIBILITY_STATUS_484678", createWeblab("MSHOP_ANDROID_ALEXA_CUSTOMER_ELIGIBILITY_STATUS_484678", "C", weblabFactory)); put(R.id.MSHOP_ANDROID_ALEXA_CUSTOMER_ELIGIBILITY_STATUS, createWeblab("MSHOP_ANDROID_ALEXA_CUSTOMER_ELIGIBILITY_STATUS_484678", "C", weblabFactory));
            put("MSHOP_ANDROID_ALEXA_SETTINGS_FROM_CLOUD_CONFIG_331735", createWeblab("MSHOP_ANDROID_ALEXA_SETTINGS_FROM_CLOUD_CONFIG_331735", "C", weblabFactory));         put(R.id.MSHOP_ANDROID_ALEXA_SETTINGS_FROM_CLOUD_CONFIG, createWeblab("MSHOP_ANDROID_ALEXA_SETTINGS_FROM_CLOUD_CONFIG_331735", "C", weblabFactory));


            // The id MSHOP_ANDROID_ALEXA_ADAPTIVE_HINTS_RECORD_IMPRESSIONS is the only id tied to
            // this weblab name. The id on the next line, ADAPTIVE_HINTS_FOR_OTHER_WEB_PAGE, leads
            // to a different name.
            put("MSHOP_ANDROID_ALEXA_ADAPTIVE_HINTS_473904", createWeblab("MSHOP_ANDROID_ALEXA_ADAPTIVE_HINTS_473904", "C", weblabFactory));         put(R.id.MSHOP_ANDROID_ALEXA_ADAPTIVE_HINTS_RECORD_IMPRESSIONS, createWeblab("MSHOP_ANDROID_ALEXA_ADAPTIVE_HINTS_473904", "C", weblabFactory));
            put(R.id.MSHOP_ANDROID_ALEXA_ADAPTIVE_HINTS_FOR_OTHER_WEB_PAGE, createWeblab("MSHOP_ANDROID_ALEXA_ADAPTIVE_HINTS_FOR_WEB_PAGE_405282", "C", weblabFactory));         put("MSHOP_ANDROID_ALEXA_ADAPTIVE_HINTS_FOR_WEB_PAGE_405282", createWeblab("MSHOP_ANDROID_ALEXA_ADAPTIVE_HINTS_FOR_WEB_PAGE_405282", "C", weblabFactory));
            // The id MSHOP_ALEXA_SMART_LS_HINTS_FOR_ONBOARDED_USERS_ONLY and the name
            // MSHOP_ALEXA_FETCH_HINTS_FOR_ONBOARDED_CUSTOMERS_540437 differ in wording. This put
            // alone joins them.
            put("MSHOP_ALEXA_FETCH_HINTS_FOR_ONBOARDED_CUSTOMERS_540437", createWeblab("MSHOP_ALEXA_FETCH_HINTS_FOR_ONBOARDED_CUSTOMERS_540437", "C", weblabFactory));        put(R.id.MSHOP_ALEXA_SMART_LS_HINTS_FOR_ONBOARDED_USERS_ONLY, createWeblab("MSHOP_ALEXA_FETCH_HINTS_FOR_ONBOARDED_CUSTOMERS_540437", "C", weblabFactory));
            // screen reader support
            put("MSHOP_ANDROID_ALEXA_SCREEN_READER_WAKEWORD_311736", createWeblab("MSHOP_ANDROID_ALEXA_SCREEN_READER_WAKEWORD_311736", "C", weblabFactory));         put(R.id.MSHOP_ANDROID_ALEXA_SCREEN_READER_WAKEWORD, createWeblab("MSHOP_ANDROID_ALEXA_SCREEN_READER_WAKEWORD_311736", "C", weblabFactory));
            // The id put stands alone on this line, and the matching String put follows on the
            // next line.
            put(R.id.MSHOP_ANDROID_ALEXA_ACOUSTIC_ECHO_CANCELLATION, createWeblab("MSHOP_ANDROID_ALEXA_ACOUSTIC_ECHO_CANCELLATION_348578", "C", weblabFactory));
            put("MSHOP_ANDROID_ALEXA_ACOUSTIC_ECHO_CANCELLATION_348578", createWeblab("MSHOP_ANDROID_ALEXA_ACOUSTIC_ECHO_CANCELLATION_348578", "C", weblabFactory));
            // Standard pair written on one line with extra spacing between the two puts. Spacing
            // has no effect on the entries.
            put("MSHOP_ALEXA_ANDROID_A4A_MIGRATION_374553", createWeblab("MSHOP_ALEXA_ANDROID_A4A_MIGRATION_374553", "C", weblabFactory));   put(R.id.MSHOP_ALEXA_ANDROID_A4A_MIGRATION, createWeblab("MSHOP_ALEXA_ANDROID_A4A_MIGRATION_374553", "C", weblabFactory));

            put(R.id.MSHOP_ANDROID_ALEXA_START_LISTENING_EARCON, createWeblab("MSHOP_ANDROID_ALEXA_START_LISTENING_EARCON_409576", "C", weblabFactory));          put("MSHOP_ANDROID_ALEXA_START_LISTENING_EARCON_409576", createWeblab("MSHOP_ANDROID_ALEXA_START_LISTENING_EARCON_409576", "C", weblabFactory));
            put(R.id.MSHOP_ALEXA_ANDROID_EXPERIENCE_MAIN_GATE, createWeblab("MSHOP_ALEXA_ANDROID_EXPERIENCE_MAIN_GATE_427462", "C", weblabFactory));          put("MSHOP_ALEXA_ANDROID_EXPERIENCE_MAIN_GATE_427462", createWeblab("MSHOP_ALEXA_ANDROID_EXPERIENCE_MAIN_GATE_427462", "C", weblabFactory));


            // Floating Action Button (V1)
            put("MSHOP_ANDROID_ALEXA_FAB_384930", createWeblab("MSHOP_ANDROID_ALEXA_FAB_384930", "C", weblabFactory));         put(R.id.MSHOP_ALEXA_ANDROID_FAB, createWeblab("MSHOP_ANDROID_ALEXA_FAB_384930", "C", weblabFactory));
            put("APPX_CONTEXTUAL_ACTIONS_FAB_MARGIN_ANDROID_410499", createWeblab("APPX_CONTEXTUAL_ACTIONS_FAB_MARGIN_ANDROID_410499", "C", weblabFactory));          put(R.id.APPX_CONTEXTUAL_ACTIONS_FAB_MARGIN_ANDROID, createWeblab("APPX_CONTEXTUAL_ACTIONS_FAB_MARGIN_ANDROID_410499", "C", weblabFactory));

            put(R.id.MSHOP_ALEXA_ANDROID_TAPPABLE_HINTS, createWeblab("MSHOP_ALEXA_ANDROID_TAPPABLE_HINTS_448924", "C", weblabFactory));          put("MSHOP_ALEXA_ANDROID_TAPPABLE_HINTS_448924", createWeblab("MSHOP_ALEXA_ANDROID_TAPPABLE_HINTS_448924", "C", weblabFactory));

            // Live Transcription
            put("MSHOP_ANDROID_ALEXA_LIVE_TRANSCRIPTION_458345", createWeblab("MSHOP_ANDROID_ALEXA_LIVE_TRANSCRIPTION_458345", "C", weblabFactory));          put(R.id.MSHOP_ANDROID_ALEXA_LIVE_TRANSCRIPTION, createWeblab("MSHOP_ANDROID_ALEXA_LIVE_TRANSCRIPTION_458345", "C", weblabFactory));

            // Simplified Voice Capture CX
            put(R.id.MSHOP_ANDROID_ALEXA_SIMPLIFIED_VOICE_CAPTURE_CX, createWeblab("MSHOP_ANDROID_ALEXA_SIMPLIFIED_VOICE_CAPTURE_CX_705495", "C", weblabFactory));         put("MSHOP_ANDROID_ALEXA_SIMPLIFIED_VOICE_CAPTURE_CX_705495", createWeblab("MSHOP_ANDROID_ALEXA_SIMPLIFIED_VOICE_CAPTURE_CX_705495", "C", weblabFactory));

            // Floating Action Button (V2)
            put("MSHOP_ANDROID_ALEXA_FAB_ICON_REDESIGN_V2_648569", createWeblab("MSHOP_ANDROID_ALEXA_FAB_ICON_REDESIGN_V2_648569", "T4", weblabFactory));          put(R.id.MSHOP_ANDROID_ALEXA_FAB_ICON_REDESIGN, createWeblab("MSHOP_ANDROID_ALEXA_FAB_ICON_REDESIGN_V2_648569", "T4", weblabFactory));

            //Alexa from MShopAlexaAndroid
            put(R.id.MSHOP_ANDROID_ALEXA_VR_LAUNCH, createWeblab("MSHOP_ANDROID_ALEXA_VR_LAUNCH_466940", "C", weblabFactory));        put("MSHOP_ANDROID_ALEXA_VR_LAUNCH_466940", createWeblab("MSHOP_ANDROID_ALEXA_VR_LAUNCH_466940", "C", weblabFactory));

            put(R.id.MSHOP_ANDROID_ALEXA_SUPPORT_NEW_CAPABILITIES, createWeblab("MSHOP_ANDROID_ALEXA_SUPPORT_NEW_CAPABILITIES_512709", "C", weblabFactory));          put("MSHOP_ANDROID_ALEXA_SUPPORT_NEW_CAPABILITIES_512709", createWeblab("MSHOP_ANDROID_ALEXA_SUPPORT_NEW_CAPABILITIES_512709", "C", weblabFactory));

            put("MSHOP_ANDROID_ALEXA_VR_CARD_RENDERER_531179", createWeblab("MSHOP_ANDROID_ALEXA_VR_CARD_RENDERER_531179", "C", weblabFactory));          put(R.id.MSHOP_ANDROID_ALEXA_VR_CARD_RENDERER, createWeblab("MSHOP_ANDROID_ALEXA_VR_CARD_RENDERER_531179", "C", weblabFactory));

            put("MSHOP_ALEXA_ANDROID_PUBLISH_SPEECH_SYNTHESIZER_CAPABILITY_573757", createWeblab("MSHOP_ALEXA_ANDROID_PUBLISH_SPEECH_SYNTHESIZER_CAPABILITY_573757", "C", weblabFactory));          put(R.id.MSHOP_ALEXA_ANDROID_PUBLISH_SPEECH_SYNTHESIZER_CAPABILITY, createWeblab("MSHOP_ALEXA_ANDROID_PUBLISH_SPEECH_SYNTHESIZER_CAPABILITY_573757", "C", weblabFactory));

            // Both puts pass "T2" as the default. The pair stays consistent only while both
            // strings match.
            put("MSHOP_ALEXA_ANDROID_PREWARMING_BOTTOMSHEET_580346", createWeblab("MSHOP_ALEXA_ANDROID_PREWARMING_BOTTOMSHEET_580346", "T2", weblabFactory));        put(R.id.MSHOP_ALEXA_ANDROID_PREWARMING_BOTTOMSHEET, createWeblab("MSHOP_ALEXA_ANDROID_PREWARMING_BOTTOMSHEET_580346", "T2", weblabFactory));

            put(R.id.MSHOP_ALEXA_ANDROID_PREWARMING_BOTTOMSHEET_P1_DURING_ONBOARDING, createWeblab("MSHOP_ALEXA_ANDROID_PREWARMING_BOTTOMSHEET_P1_DURING_ONBOARDING_591522", "C", weblabFactory));          put("MSHOP_ALEXA_ANDROID_PREWARMING_BOTTOMSHEET_P1_DURING_ONBOARDING_591522", createWeblab("MSHOP_ALEXA_ANDROID_PREWARMING_BOTTOMSHEET_P1_DURING_ONBOARDING_591522", "C", weblabFactory));
            //Alexa Prominent Listening Bar
            put(R.id.MSHOP_ANDROID_ALEXA_PROMINENT_LISTENING_BAR, createWeblab("MSHOP_ANDROID_ALEXA_PROMINENT_LISTENING_BAR_578192", "C", weblabFactory));          put("MSHOP_ANDROID_ALEXA_PROMINENT_LISTENING_BAR_578192", createWeblab("MSHOP_ANDROID_ALEXA_PROMINENT_LISTENING_BAR_578192", "C", weblabFactory));

            put(R.id.MSHOP_ANDROID_ALEXA_VR_PRE_WARM, createWeblab("MSHOP_ANDROID_ALEXA_VR_PRE_WARM_605507", "C", weblabFactory));          put("MSHOP_ANDROID_ALEXA_VR_PRE_WARM_605507", createWeblab("MSHOP_ANDROID_ALEXA_VR_PRE_WARM_605507", "C", weblabFactory));

            // These two keys were already put after MSHOP_ANDROID_STORAGE_SERVICE_MINERVA_518498,
            // and they are put once more beside MSHOP_ANDROID_IMSF_CORE_658885. With three writes
            // per key, the value left in the map is the one from the last write.
            put("MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472", createWeblab("MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472", "C", weblabFactory));         put(com.amazon.alexa.sdk.R.id.MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION, createWeblab("MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472", "C", weblabFactory));

            put("MSHOP_ANDROID_ALEXA_DOWNCHANNEL_ONFOREGROUND_A3SDK_635496", createWeblab("MSHOP_ANDROID_ALEXA_DOWNCHANNEL_ONFOREGROUND_A3SDK_635496", "C", weblabFactory));          put(R.id.MSHOP_ANDROID_ALEXA_DOWNCHANNEL_ONFOREGROUND_A3SDK, createWeblab("MSHOP_ANDROID_ALEXA_DOWNCHANNEL_ONFOREGROUND_A3SDK_635496", "C", weblabFactory));

            put("MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_644387", createWeblab("MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_644387", "C", weblabFactory));          put(R.id.MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH, createWeblab("MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_644387", "C", weblabFactory));
            put("MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_DISABLE_UTTERANCE_PROCESSING_700690", createWeblab("MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_DISABLE_UTTERANCE_PROCESSING_700690", "C", weblabFactory));          put(R.id.MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_DISABLE_UTTERANCE_PROCESSING, createWeblab("MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_DISABLE_UTTERANCE_PROCESSING_700690", "C", weblabFactory));
            put(R.id.MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_NAVIGATION, createWeblab("MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_NAVIGATION_721430", "C", weblabFactory));      put("MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_NAVIGATION_721430", createWeblab("MSHOP_ALEXA_ANDROID_SIMPLE_SEARCH_NAVIGATION_721430", "C", weblabFactory));

            put("MSHOP_ANDROID_INVOKE_ALEXA_ON_ONBOARDING_GATING_685383", createWeblab("MSHOP_ANDROID_INVOKE_ALEXA_ON_ONBOARDING_GATING_685383", "C", weblabFactory));          put(R.id.MSHOP_ANDROID_INVOKE_ALEXA_ON_ONBOARDING_GATING, createWeblab("MSHOP_ANDROID_INVOKE_ALEXA_ON_ONBOARDING_GATING_685383", "C", weblabFactory));

            // Both puts pass "T2". The name and id lookups therefore start from the same non-"C"
            // default.
            put("MSHOP_ALEXA_ANDROID_A4A_EXECUTE_INIT_ON_BACKGROUND_THREAD_685687", createWeblab("MSHOP_ALEXA_ANDROID_A4A_EXECUTE_INIT_ON_BACKGROUND_THREAD_685687", "T2", weblabFactory));          put(R.id.MSHOP_ALEXA_ANDROID_A4A_EXECUTE_INIT_ON_BACKGROUND_THREAD, createWeblab("MSHOP_ALEXA_ANDROID_A4A_EXECUTE_INIT_ON_BACKGROUND_THREAD_685687", "T2", weblabFactory));

            put("MSHOP_ANDROID_ALEXA_OPEN_LS_GATEWAY_CARD_TAP_696204", createWeblab("MSHOP_ANDROID_ALEXA_OPEN_LS_GATEWAY_CARD_TAP_696204", "C", weblabFactory));  put(R.id.MSHOP_ANDROID_ALEXA_OPEN_LS_GATEWAY_CARD_TAP, createWeblab("MSHOP_ANDROID_ALEXA_OPEN_LS_GATEWAY_CARD_TAP_696204", "C", weblabFactory));

            // The id MSHOP_ANDROID_NEXUS_RESPONSE_REPORTING leads to a name starting
            // MSHOP_ALEXA_ANDROID, so the two texts do not share a prefix.
            put(R.id.MSHOP_ANDROID_NEXUS_RESPONSE_REPORTING, createWeblab("MSHOP_ALEXA_ANDROID_NEXUS_RESPONSE_REPORTING_668690", "C", weblabFactory));          put("MSHOP_ALEXA_ANDROID_NEXUS_RESPONSE_REPORTING_668690", createWeblab("MSHOP_ALEXA_ANDROID_NEXUS_RESPONSE_REPORTING_668690", "C", weblabFactory));

            put("MSHOP_ALEXA_ANDROID_NILE_ASR_SWITCH_721961", createWeblab("MSHOP_ALEXA_ANDROID_NILE_ASR_SWITCH_721961", "C", weblabFactory));          put(R.id.MSHOP_ALEXA_ANDROID_NILE_ASR_SWITCH, createWeblab("MSHOP_ALEXA_ANDROID_NILE_ASR_SWITCH_721961", "C", weblabFactory));

            // Repeats the pair already put near the top, before the IMSF_PERMISSION entries. This
            // later put replaces both values and adds no entries.
            put("MSHOP_ANDROID_ALEXA_WAKEWORD_DEPRECATION_726294", createWeblab("MSHOP_ANDROID_ALEXA_WAKEWORD_DEPRECATION_726294", "C", weblabFactory));          put(R.id.MSHOP_ANDROID_ALEXA_WAKEWORD_DEPRECATION, createWeblab("MSHOP_ANDROID_ALEXA_WAKEWORD_DEPRECATION_726294", "C", weblabFactory));

            put("MSHOP_NETWORK_CHANGE_RECEIVER_151324", createWeblab("MSHOP_NETWORK_CHANGE_RECEIVER_151324", "C", weblabFactory));
            // The vsearch id is put on its own line after the String key on the line above.
            // Together they are an ordinary pair.
            put(com.amazon.vsearch.R.id.MSHOP_NETWORK_CHANGE_RECEIVER, createWeblab("MSHOP_NETWORK_CHANGE_RECEIVER_151324", "C", weblabFactory));

            put("MSHOP_DISABLE_GW_RELOAD_229424", createWeblab("MSHOP_DISABLE_GW_RELOAD_229424", "C", weblabFactory));
            // Same split form as above: the String key first, then the vsearch id, each with its
            // own factory call.
            put(com.amazon.vsearch.R.id.MSHOP_DISABLE_GW_RELOAD, createWeblab("MSHOP_DISABLE_GW_RELOAD_229424", "C", weblabFactory));

            // From here a run of String-only entries follows. Id lookups find none of them.
            put("IMSF_BA_REMOVE_MAG_CALL_374816", createWeblab("IMSF_BA_REMOVE_MAG_CALL_374816", "C", weblabFactory));

            put("MSHOP_CORE_ANDROID_BROADCAST_CRASH_FIX_446713", createWeblab("MSHOP_CORE_ANDROID_BROADCAST_CRASH_FIX_446713", "C", weblabFactory));

            put("MSHOP_CORE_ANDROID_DEEPLINK_LAUNCH_TYPE_493321", createWeblab("MSHOP_CORE_ANDROID_DEEPLINK_LAUNCH_TYPE_493321", "C", weblabFactory));

            put("MSHOP_DNS_PREFETCH_509557", createWeblab("MSHOP_DNS_PREFETCH_509557", "C", weblabFactory));

            put("REMOVE_MSGCENTER_INTERSTITIAL_PARENT_509358", createWeblab("REMOVE_MSGCENTER_INTERSTITIAL_PARENT_509358", "C", weblabFactory));
            put("REMOVE_MSGCENTER_INTERSTITIAL_510028", createWeblab("REMOVE_MSGCENTER_INTERSTITIAL_510028", "C", weblabFactory));

            //CrashRecoveryManagerV2
            put(com.amazon.vsearch.R.id.CRASH_RECOVERY_MANAGER_V2, createWeblab("MSHOP_ANDROID_CRM_V2_443008", "C", weblabFactory));         put("MSHOP_ANDROID_CRM_V2_443008", createWeblab("MSHOP_ANDROID_CRM_V2_443008", "C", weblabFactory));
            // The String key comes first, then the vsearch id. This pair does not repeat
            // elsewhere.
            put("CRM_MINERVA_MIGRATION_584428", createWeblab("CRM_MINERVA_MIGRATION_584428", "C", weblabFactory));         put(com.amazon.vsearch.R.id.CRM_MINERVA_MIGRATION, createWeblab("CRM_MINERVA_MIGRATION_584428", "C", weblabFactory));

            // Three String-only entries with names that differ only in their last characters. Each
            // is its own key.
            put("MSHOP_ANDROID_WEBLAB_TEST_547074", createWeblab("MSHOP_ANDROID_WEBLAB_TEST_547074", "C", weblabFactory));
            put("MSHOP_ANDROID_WEBLAB_TEST_547075", createWeblab("MSHOP_ANDROID_WEBLAB_TEST_547075", "C", weblabFactory));
            put("MSHOP_ANDROID_EXPERIMENTS_550137", createWeblab("MSHOP_ANDROID_EXPERIMENTS_550137", "C", weblabFactory));

            //Minerva Migration for TorriFenPhoneLib project
            put("MSHOP_MSHOPANDROIDPHONELIB_MINERVA_MIGRATION_565987", createWeblab("MSHOP_MSHOPANDROIDPHONELIB_MINERVA_MIGRATION_565987", "C", weblabFactory));

            put("MSHOP_CORE_ANDROID_ATT_PRELOAD_SECURITY_597666", createWeblab("MSHOP_CORE_ANDROID_ATT_PRELOAD_SECURITY_597666", "C", weblabFactory));
            put("MSHOP_ANDROID_CSL_MINERVA_MIGRATION_608450", createWeblab("MSHOP_ANDROID_CSL_MINERVA_MIGRATION_608450", "C", weblabFactory));

            //NTL Feature
            put("MSHOP_ANDROID_NTL_MINERVA_MIGRATION_627618", createWeblab("MSHOP_ANDROID_NTL_MINERVA_MIGRATION_627618", "C", weblabFactory));

            // String-only entry, created with the same "C" default as most of the table.
            put("REPORT_ACCESSED_WEBLABS_AFTER_STARTUP_645763", createWeblab("REPORT_ACCESSED_WEBLABS_AFTER_STARTUP_645763", "C", weblabFactory));

            put("MSHOP_AMAZONACTIVITY_CRASHABSORB_652017", createWeblab("MSHOP_AMAZONACTIVITY_CRASHABSORB_652017", "C", weblabFactory));

            //NativeAndroidPreload
            put("MSHOP_ANDROID_PRELOAD_MINERVA_MIGRATION_638534", createWeblab("MSHOP_ANDROID_PRELOAD_MINERVA_MIGRATION_638534", "C", weblabFactory));

            //CrashSimulation
            put("CRASH_SIMULATION_669403", createWeblab("CRASH_SIMULATION_669403", "C", weblabFactory));

            //MShop deeplinking
            put("MSHOP_DEEPLINKING_SILENTLY_EXIT_716915", createWeblab("MSHOP_DEEPLINKING_SILENTLY_EXIT_716915", "C", weblabFactory));
            put("MSHOP_DEEPLINKING_SILENTLY_EXIT_730439", createWeblab("MSHOP_DEEPLINKING_SILENTLY_EXIT_730439", "C", weblabFactory));

            //WCKit
            put("MSHOP_ANDROID_MORPHING_SEARCH_370998", createWeblab("MSHOP_ANDROID_MORPHING_SEARCH_370998", "C", weblabFactory));     put(com.amazon.vsearch.R.id.MSHOP_ANDROID_MORPHING_SEARCH, createWeblab("MSHOP_ANDROID_MORPHING_SEARCH_370998", "C", weblabFactory));
            // The vsearch id is written before the name. The pair holds two separately created
            // weblabs.
            put(com.amazon.vsearch.R.id.MSHOP_ANDROID_DEVELOPMENT_DOMAIN, createWeblab("MSHOP_ANDROID_DEVELOPMENT_DOMAIN_474779", "C", weblabFactory));       put("MSHOP_ANDROID_DEVELOPMENT_DOMAIN_474779", createWeblab("MSHOP_ANDROID_DEVELOPMENT_DOMAIN_474779", "C", weblabFactory));
            put(com.amazon.vsearch.R.id.MSHOP_ANDROID_CARTAPPBAR_CLEANUP, createWeblab("MSHOP_ANDROID_CARTAPPBAR_CLEANUP_582117", "C", weblabFactory));      put("MSHOP_ANDROID_CARTAPPBAR_CLEANUP_582117", createWeblab("MSHOP_ANDROID_CARTAPPBAR_CLEANUP_582117", "C", weblabFactory));

            put("MSHOP_ANDROID_715831", createWeblab("MSHOP_ANDROID_715831", "C", weblabFactory));

            //PushClient
            put("MSHOP_PUSH_OPT_IN_DIALOG_444769", createWeblab("MSHOP_PUSH_OPT_IN_DIALOG_444769", "C", weblabFactory));
            // Another run of String-only entries. None of them has an id key.
            put("MSHOP_ANDROID_NHUB_BADGE_TOPIC_FILTERING_685028", createWeblab("MSHOP_ANDROID_NHUB_BADGE_TOPIC_FILTERING_685028", "C", weblabFactory));
            put("MSHOP_ANDROID_13_PUSH_EDUCATIONAL_PROMPT_GATING_495064", createWeblab("MSHOP_ANDROID_13_PUSH_EDUCATIONAL_PROMPT_GATING_495064", "C", weblabFactory));
            put("MSHOP_ANDROID_13_PUSH_EDUCATIONAL_PROMPT_478312", createWeblab("MSHOP_ANDROID_13_PUSH_EDUCATIONAL_PROMPT_478312", "C", weblabFactory));
            put("MSHOP_ANDROID_13_PUSH_EDUCATIONAL_PROMPT_SDK13_GATING_507763", createWeblab("MSHOP_ANDROID_13_PUSH_EDUCATIONAL_PROMPT_SDK13_GATING_507763", "C", weblabFactory));
            put("MSHOP_ANDROID_13_PUSH_EDUCATIONAL_PROMPT_SDK13_507762", createWeblab("MSHOP_ANDROID_13_PUSH_EDUCATIONAL_PROMPT_SDK13_507762", "C", weblabFactory));

            //NativeAndroidSmartphonePortal
            put("CJ_NAVX_SEARCH_AT_TOP_AUTOCOMPLETE_ANDROID_746138", createWeblab("CJ_NAVX_SEARCH_AT_TOP_AUTOCOMPLETE_ANDROID_746138", "C", weblabFactory));
            // Same two keys as the pair placed next to NAVX_DEFAULT_SEARCH near the top. Because
            // this write comes later, its values are the ones that stay.
            put(R.id.NAVX_DEFAULT_SEARCH_TEXT_ANDROID, createWeblab("NAVX_DEFAULT_SEARCH_TEXT_ANDROID_449767", "C", weblabFactory));         put("NAVX_DEFAULT_SEARCH_TEXT_ANDROID_449767", createWeblab("NAVX_DEFAULT_SEARCH_TEXT_ANDROID_449767", "C", weblabFactory));


            //Mash
            put("MASH_ANDROID_526473", createWeblab("MASH_ANDROID_526473", "C", weblabFactory));

            put("MASH_ANDROID_526475", createWeblab("MASH_ANDROID_526475", "C", weblabFactory));

            // Ember start
            put("MSHOP_ANDROID_NEW_FONT_194024", createWeblab("MSHOP_ANDROID_NEW_FONT_194024", "C", weblabFactory));         put(R.id.MSHOP_EMBER_V2, createWeblab("MSHOP_ANDROID_NEW_FONT_194024", "C", weblabFactory));
            // String-only entry placed between two pairs, with no id for it in any R class.
            put("MSHOP_ANDROID_IMSF_CORE_658885", createWeblab("MSHOP_ANDROID_IMSF_CORE_658885", "C", weblabFactory));
            // Third and final write of the sdk R id pair. The values stored here are the ones that
            // remain for both keys.
            put("MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472", createWeblab("MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472", "C", weblabFactory));          put(com.amazon.alexa.sdk.R.id.MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION, createWeblab("MSHOP_ALEXA_ANDROID_MINERVA_MIGRATION_610472", "C", weblabFactory));
            // Ember end

            //NativeAndroidAppStartup
            put("MASH_228123", createWeblab("MASH_228123", "C", weblabFactory));          put(com.amazon.vsearch.R.id.MASH_BYPASS_DEEPLINKS_WEBLAB, createWeblab("MASH_228123", "C", weblabFactory));
            put("MASH_NAV_STACK_METRICS_243614", createWeblab("MASH_NAV_STACK_METRICS_243614", "C", weblabFactory));
            // The vsearch id drops the MSHOP_ANDROID prefix and the digits. The String key keeps
            // the full name.
            put("MSHOP_ANDROID_ENABLE_WEBVIEW_REFERRER_250123", createWeblab("MSHOP_ANDROID_ENABLE_WEBVIEW_REFERRER_250123", "C", weblabFactory));         put(com.amazon.vsearch.R.id.MSHOP_ANDROID_ENABLE_WEBVIEW_REFERRER, createWeblab("MSHOP_ANDROID_ENABLE_WEBVIEW_REFERRER_250123", "C", weblabFactory));
            put("MSHOP_ANDROID_DEPRECATE_WEBCLIENT_274127", createWeblab("MSHOP_ANDROID_DEPRECATE_WEBCLIENT_274127", "C", weblabFactory));         put(com.amazon.vsearch.R.id.DEPRECATE_WEBCLIENT, createWeblab("MSHOP_ANDROID_DEPRECATE_WEBCLIENT_274127", "C", weblabFactory));
            put(com.amazon.vsearch.R.id.NATIVE_USAGE_PROFILING, createWeblab("MSHOP_ANDROID_NATIVE_USAGE_277179", "C", weblabFactory));         put("MSHOP_ANDROID_NATIVE_USAGE_277179", createWeblab("MSHOP_ANDROID_NATIVE_USAGE_277179", "C", weblabFactory));
            put("MSHOP_ANDROID_NATIVE_USAGE_FREQUENT_282153", createWeblab("MSHOP_ANDROID_NATIVE_USAGE_FREQUENT_282153", "C", weblabFactory));         put(com.amazon.vsearch.R.id.NATIVE_USAGE_FREQUENT_PROFILING, createWeblab("MSHOP_ANDROID_NATIVE_USAGE_FREQUENT_282153", "C", weblabFactory));

            // The name starts SMASH_NAVIGATION while the id is MASH_WINDOW_OPEN_CUSTOM_SCHEMES.
            // This put is the only place they are related.
            put("SMASH_NAVIGATION_ANDROID_338073", createWeblab("SMASH_NAVIGATION_ANDROID_338073", "C", weblabFactory));         put(com.amazon.vsearch.R.id.MASH_WINDOW_OPEN_CUSTOM_SCHEMES, createWeblab("SMASH_NAVIGATION_ANDROID_338073", "C", weblabFactory));

            //nativeAndroidMSF
            put("MSF_JUMPSTART_EXCLUDE_LAUNCHTYPE_419799", createWeblab("MSF_JUMPSTART_EXCLUDE_LAUNCHTYPE_419799", "C", weblabFactory));         put(com.amazon.vsearch.R.id.MSF_JUMPSTART_EXCLUDE_LAUNCHTYPE, createWeblab("MSF_JUMPSTART_EXCLUDE_LAUNCHTYPE_419799", "C", weblabFactory));

            // String-only entry. A lookup must use this exact text.
            put("MASH_ANDROID_738339", createWeblab("MASH_ANDROID_738339", "C", weblabFactory));

            //nativeAndroidSMArtisan
            put("SMASH_ANDROID_OP_METRIC_LOG_STANDARDIZATION_633553", createWeblab("SMASH_ANDROID_OP_METRIC_LOG_STANDARDIZATION_633553", "C", weblabFactory));

            //nativeAndroidSsnap
            put("SSNAP_202905", createWeblab("SSNAP_202905", "C", weblabFactory));         put(com.amazon.vsearch.R.id.SSNAP_FEATURE_WARMING, createWeblab("SSNAP_202905", "C", weblabFactory));

            //SelectionMyAddressV2
            put("GET_ADDRESS_SELECTIONS_MIGRATION_ANDROID_NATIVE_406125", createWeblab("GET_ADDRESS_SELECTIONS_MIGRATION_ANDROID_NATIVE_406125", "C", weblabFactory));         put(R.id.GET_ADDRESS_SELECTIONS_MIGRATION_ANDROID_NATIVE, createWeblab("GET_ADDRESS_SELECTIONS_MIGRATION_ANDROID_NATIVE_406125", "C", weblabFactory));

            //nativeAndroidMSF
            put("MSF_FIX_APP_START_LOSS_364944", createWeblab("MSF_FIX_APP_START_LOSS_364944", "C", weblabFactory));

            //nativeAndroidMobileFoundations
            put("MSHOP_ANDROID_APP_START_CRASH_MINERVA_MIGRATION_626025", createWeblab("MSHOP_ANDROID_APP_START_CRASH_MINERVA_MIGRATION_626025", "T2", weblabFactory));

            // String-only, and it is the last entry before the second set of UPI pairs.
            put("MSHOP_ANDROID_HIDE_MODAL_OVERLAY_ON_CLEAR_682777", createWeblab("MSHOP_ANDROID_HIDE_MODAL_OVERLAY_ON_CLEAR_682777", "C", weblabFactory));

            //UPI Intent Migration
            put(R.id.UPI_MANDATE_INTENT, createWeblab("UPI_MANDATE_INTENT_415240", "C", weblabFactory));     put("UPI_MANDATE_INTENT_415240", createWeblab("UPI_MANDATE_INTENT_415240", "C", weblabFactory));
            // The id comes first. The id field carries the name's text without the trailing
            // digits.
            put(R.id.UPI_INTENT_VIA_KUBER_LIB, createWeblab("UPI_INTENT_VIA_KUBER_LIB_584396", "C", weblabFactory));     put("UPI_INTENT_VIA_KUBER_LIB_584396", createWeblab("UPI_INTENT_VIA_KUBER_LIB_584396", "C", weblabFactory));
            put(R.id.UPI_INTENT_VIA_KUBER_LIB_NEW_TASK, createWeblab("UPI_INTENT_VIA_KUBER_LIB_NEW_TASK_624347", "C", weblabFactory));         put("UPI_INTENT_VIA_KUBER_LIB_NEW_TASK_624347", createWeblab("UPI_INTENT_VIA_KUBER_LIB_NEW_TASK_624347", "C", weblabFactory));
            // This re-puts the String key first stored in the earlier UPI Intent Migration group
            // and adds its R id. The String entry ends up with the value from this line.
            put("UPI_INTENT_VIA_KUBER_LIB_PHASE_2_673577", createWeblab("UPI_INTENT_VIA_KUBER_LIB_PHASE_2_673577", "C", weblabFactory));         put(R.id.UPI_INTENT_VIA_KUBER_LIB_PHASE_2, createWeblab("UPI_INTENT_VIA_KUBER_LIB_PHASE_2_673577", "C", weblabFactory));
            put("AP4_EAP_CONVERGENCE_EAP_URL_LOCALE_ADDITION_721059", createWeblab("AP4_EAP_CONVERGENCE_EAP_URL_LOCALE_ADDITION_721059", "C", weblabFactory));  put(R.id.AP4_EAP_CONVERGENCE_EAP_URL_LOCALE_ADDITION, createWeblab("AP4_EAP_CONVERGENCE_EAP_URL_LOCALE_ADDITION_721059", "C", weblabFactory));


            // The String key was already put after the Ember start comment and is replaced here.
            // The vsearch id MOBILE_ERROR_DOG_PAGE_NEW_FONT adds a second id for the same name,
            // next to R.id.MSHOP_EMBER_V2 from that earlier pair.
            put("MSHOP_ANDROID_NEW_FONT_194024", createWeblab("MSHOP_ANDROID_NEW_FONT_194024", "C", weblabFactory));         put(com.amazon.vsearch.R.id.MOBILE_ERROR_DOG_PAGE_NEW_FONT, createWeblab("MSHOP_ANDROID_NEW_FONT_194024", "C", weblabFactory));

            // The vsearch id CONFIGURABLE_BUTTONS leads to SSNAP_423621. Nothing in either text
            // links them apart from this put.
            put(com.amazon.vsearch.R.id.CONFIGURABLE_BUTTONS, createWeblab("SSNAP_423621", "C", weblabFactory));         put("SSNAP_423621", createWeblab("SSNAP_423621", "C", weblabFactory));

            put("MSHOP_ANDROID_IMSF_ACIS_736979", createWeblab("MSHOP_ANDROID_IMSF_ACIS_736979", "C", weblabFactory));

            //AppsFlow
            put("APPFLOW_ANDROID_490285", createWeblab("APPFLOW_ANDROID_490285", "C", weblabFactory));

            // Two neighbouring String-only names differ only in their digits and are unrelated
            // keys.
            put("FLOW_YOURSAVES_674121", createWeblab("FLOW_YOURSAVES_674121", "C", weblabFactory));
            put("FLOW_YOURSAVES_679644", createWeblab("FLOW_YOURSAVES_679644", "C", weblabFactory));

            put("MSHOP_ANDROID_RCS_MINERVA_MIGRATION_656056", createWeblab("MSHOP_ANDROID_RCS_MINERVA_MIGRATION_656056", "C", weblabFactory));

            put("MSHOP_ANDROID_IMSF_UDL_539397", createWeblab("MSHOP_ANDROID_IMSF_UDL_539397", "C", weblabFactory));

            //AppStartup
            put("MSHOP_ANDROID_APPSTART_WEBLAB_749172", createWeblab("MSHOP_ANDROID_APPSTART_WEBLAB_749172", "C", weblabFactory));

            // The String key was put earlier beside R.id.MSHOP_SKELETON_LOADER_GATING and is
            // replaced here. The vsearch id SKELETON_LOADER_GATING_WEBLAB is an extra id for the
            // same name, so ids from two R classes lead to this weblab.
            put(com.amazon.vsearch.R.id.SKELETON_LOADER_GATING_WEBLAB, createWeblab("MSHOP_ANDROID_SKELETON_LOADER_GATING_439265", "C", weblabFactory));         put("MSHOP_ANDROID_SKELETON_LOADER_GATING_439265", createWeblab("MSHOP_ANDROID_SKELETON_LOADER_GATING_439265", "C", weblabFactory));

            //iLens
            put(R.id.A9VS_STYLE_SERVER_BANNER_ANDROID, createWeblab("A9VS_STYLE_SERVER_BANNER_ANDROID_336065", "C", weblabFactory));         put("A9VS_STYLE_SERVER_BANNER_ANDROID_336065", createWeblab("A9VS_STYLE_SERVER_BANNER_ANDROID_336065", "C", weblabFactory));
            // This group switches between app R ids and vsearch R ids from line to line. The class
            // a line names decides the integer key, so moving a line to the other class changes
            // the key even if the field name stays the same.
            put("A9VS_STYLE_SERVER_BANNER_SELECTOR_ANDROID_336068", createWeblab("A9VS_STYLE_SERVER_BANNER_SELECTOR_ANDROID_336068", "C", weblabFactory));          put(com.amazon.vsearch.R.id.A9VS_STYLE_SERVER_BANNER_SELECTOR_ANDROID, createWeblab("A9VS_STYLE_SERVER_BANNER_SELECTOR_ANDROID_336068", "C", weblabFactory));
            put(R.id.A9VS_ANDROID_STYLE_FLP, createWeblab("A9VS_ANDROID_STYLE_FLP_375826", "C", weblabFactory));          put("A9VS_ANDROID_STYLE_FLP_375826", createWeblab("A9VS_ANDROID_STYLE_FLP_375826", "C", weblabFactory));
            put("A9VS_ANDROID_STYLESNAP_CTA_415952", createWeblab("A9VS_ANDROID_STYLESNAP_CTA_415952", "C", weblabFactory));          put(R.id.A9VS_ANDROID_STYLESNAP_CTA, createWeblab("A9VS_ANDROID_STYLESNAP_CTA_415952", "C", weblabFactory));
            put("A9VS_CAMERA_TAP_TO_FOCUS_476104", createWeblab("A9VS_CAMERA_TAP_TO_FOCUS_476104", "C", weblabFactory));          put(R.id.A9VS_CAMERA_TAP_TO_FOCUS, createWeblab("A9VS_CAMERA_TAP_TO_FOCUS_476104", "C", weblabFactory));

            put("VSAR_ANDROID_CS_GATE_DEFAULT_MODE_651371", createWeblab("VSAR_ANDROID_CS_GATE_DEFAULT_MODE_651371", "C", weblabFactory));          put(com.amazon.vsearch.R.id.VSAR_ANDROID_CS_GATE_DEFAULT_MODE, createWeblab("VSAR_ANDROID_CS_GATE_DEFAULT_MODE_651371", "C", weblabFactory));
            put(com.amazon.vsearch.R.id.VSAR_ANDROID_CS_GATE_LENSICON, createWeblab("VSAR_ANDROID_CS_GATE_LENSICON_659576", "C", weblabFactory));          put("VSAR_ANDROID_CS_GATE_LENSICON_659576", createWeblab("VSAR_ANDROID_CS_GATE_LENSICON_659576", "C", weblabFactory));
            put("VSAR_ANDROID_CS_MEAS_LENSICON_654260", createWeblab("VSAR_ANDROID_CS_MEAS_LENSICON_654260", "C", weblabFactory));          put(com.amazon.vsearch.R.id.VSAR_ANDROID_CS_MEAS_LENSICON, createWeblab("VSAR_ANDROID_CS_MEAS_LENSICON_654260", "C", weblabFactory));
            put(com.amazon.vsearch.R.id.VSAR_ANDROID_LENS_CREDIT_CARD, createWeblab("VSAR_ANDROID_LENS_CREDIT_CARD_668310", "C", weblabFactory));          put("VSAR_ANDROID_LENS_CREDIT_CARD_668310", createWeblab("VSAR_ANDROID_LENS_CREDIT_CARD_668310", "C", weblabFactory));
            put("VSAR_CS_MIM_ANDROID_PROMPT_TEXT_704731", createWeblab("VSAR_CS_MIM_ANDROID_PROMPT_TEXT_704731", "C", weblabFactory));          put(com.amazon.vsearch.R.id.VSAR_CS_MIM_ANDROID_PROMPT_TEXT, createWeblab("VSAR_CS_MIM_ANDROID_PROMPT_TEXT_704731", "C", weblabFactory));
            put("VSAR_ANDROID_CS_GATE_DIRECT_VSS_694831", createWeblab("VSAR_ANDROID_CS_GATE_DIRECT_VSS_694831", "C", weblabFactory));          put(com.amazon.vsearch.R.id.VSAR_ANDROID_CS_GATE_DIRECT_VSS, createWeblab("VSAR_ANDROID_CS_GATE_DIRECT_VSS_694831", "C", weblabFactory));

            put("VSAR_ANDROID_CS_MEAS_INGRESS_649820", createWeblab("VSAR_ANDROID_CS_MEAS_INGRESS_649820", "C", weblabFactory));          put(com.amazon.vsearch.R.id.VSAR_ANDROID_CS_MEAS_INGRESS, createWeblab("VSAR_ANDROID_CS_MEAS_INGRESS_649820", "C", weblabFactory));
            // The vsearch id is written first, the reverse of the line above. The two lines give
            // the same kind of pair.
            put(com.amazon.vsearch.R.id.VSAR_ANDROID_CS_GATE_INGRESS, createWeblab("VSAR_ANDROID_CS_GATE_INGRESS_677431", "C", weblabFactory));        put("VSAR_ANDROID_CS_GATE_INGRESS_677431", createWeblab("VSAR_ANDROID_CS_GATE_INGRESS_677431", "C", weblabFactory));
            put(com.amazon.vsearch.R.id.VSAR_CS_MEAS_ANDROID_ZOOM_SUPPORT, createWeblab("VSAR_CS_MEAS_ANDROID_ZOOM_SUPPORT_694980", "C", weblabFactory));        put("VSAR_CS_MEAS_ANDROID_ZOOM_SUPPORT_694980", createWeblab("VSAR_CS_MEAS_ANDROID_ZOOM_SUPPORT_694980", "C", weblabFactory));
            put("VSAR_CS_ANDROID_CAMERAX_IMPLEMENTATION_MODE_722306", createWeblab("VSAR_CS_ANDROID_CAMERAX_IMPLEMENTATION_MODE_722306", "C", weblabFactory));        put(com.amazon.vsearch.R.id.VSAR_CS_ANDROID_CAMERAX_IMPLEMENTATION_MODE, createWeblab("VSAR_CS_ANDROID_CAMERAX_IMPLEMENTATION_MODE_722306", "C", weblabFactory));
            put(com.amazon.vsearch.R.id.VSAR_ANDROID_CS_GATE_INGRESS_REDIRECTION, createWeblab("VSAR_ANDROID_CS_GATE_INGRESS_REDIRECTION_715232", "C", weblabFactory));        put("VSAR_ANDROID_CS_GATE_INGRESS_REDIRECTION_715232", createWeblab("VSAR_ANDROID_CS_GATE_INGRESS_REDIRECTION_715232", "C", weblabFactory));
            // Last of the vsearch pairs in this group. Its id and name texts match apart from the
            // trailing digits.
            put(com.amazon.vsearch.R.id.VSAR_ANDROID_CS_MEAS_INGRESS_REDIRECTION, createWeblab("VSAR_ANDROID_CS_MEAS_INGRESS_REDIRECTION_715218", "C", weblabFactory));        put("VSAR_ANDROID_CS_MEAS_INGRESS_REDIRECTION_715218", createWeblab("VSAR_ANDROID_CS_MEAS_INGRESS_REDIRECTION_715218", "C", weblabFactory));


            put("MSHOP_ANDROID_327548", createWeblab("MSHOP_ANDROID_327548", "C", weblabFactory));

            put("RADXF_ANDROID_WEBSETTINGS_519072", createWeblab("RADXF_ANDROID_WEBSETTINGS_519072", "C", weblabFactory));

            put("MASH_ANDROID_704711", createWeblab("MASH_ANDROID_704711", "C", weblabFactory));

            put("APPUNIQUE_ANDROID_DEFAULT_ANIMATED_SPLASH_SCREEN_471421", createWeblab("APPUNIQUE_ANDROID_DEFAULT_ANIMATED_SPLASH_SCREEN_471421", "C", weblabFactory));      put(R.id.APPUNIQUE_ANDROID_DEFAULT_ANIMATED_SPLASH_SCREEN, createWeblab("APPUNIQUE_ANDROID_DEFAULT_ANIMATED_SPLASH_SCREEN_471421", "C", weblabFactory));
            // Both puts pass "T1". The two keys start from that default rather than "C".
            put("APP_UNIQUE_ANDROID_NATIVE_INGRESS_EVENT_SPLASH_SCREEN_RUNTIME_CONFIG_DOWNLOAD_432956", createWeblab("APP_UNIQUE_ANDROID_NATIVE_INGRESS_EVENT_SPLASH_SCREEN_RUNTIME_CONFIG_DOWNLOAD_432956", "T1", weblabFactory));      put(R.id.APP_UNIQUE_ANDROID_NATIVE_INGRESS_EVENT_SPLASH_SCREEN_RUNTIME_CONFIG_DOWNLOAD, createWeblab("APP_UNIQUE_ANDROID_NATIVE_INGRESS_EVENT_SPLASH_SCREEN_RUNTIME_CONFIG_DOWNLOAD_432956", "T1", weblabFactory));
            put("APP_UNIQUE_ANDROID_NATIVE_INGRESS_EVENT_SPLASH_SCREEN_RUNTIME_CONFIG_HIGHER_FREQUENCY_GET_440614", createWeblab("APP_UNIQUE_ANDROID_NATIVE_INGRESS_EVENT_SPLASH_SCREEN_RUNTIME_CONFIG_HIGHER_FREQUENCY_GET_440614", "C", weblabFactory));      put(R.id.APP_UNIQUE_ANDROID_NATIVE_INGRESS_EVENT_SPLASH_SCREEN_RUNTIME_CONFIG_HIGHER_FREQUENCY_GET, createWeblab("APP_UNIQUE_ANDROID_NATIVE_INGRESS_EVENT_SPLASH_SCREEN_RUNTIME_CONFIG_HIGHER_FREQUENCY_GET_440614", "C", weblabFactory));
            // String-only entries follow for several names. None of them can be found through a
            // resource id.
            put("APPUNIQUE_ANDROID_SPLASH_SCREEN_VERSION_CHECK_572917", createWeblab("APPUNIQUE_ANDROID_SPLASH_SCREEN_VERSION_CHECK_572917", "C", weblabFactory));
            put("APPUNIQUE_ANDROID_SPLASH_SCREEN_MULTILANGUAGE_612370", createWeblab("APPUNIQUE_ANDROID_SPLASH_SCREEN_MULTILANGUAGE_612370", "C", weblabFactory));
            put("APPUNIQUE_ANDROID_EVENT_SPLASH_SCREEN_MINERVA_MIGRATION_636530", createWeblab("APPUNIQUE_ANDROID_EVENT_SPLASH_SCREEN_MINERVA_MIGRATION_636530", "C", weblabFactory));
            put("APPUNIQUE_ANDROID_SPLASH_SCREEN_SPLIT_CONFIG_PER_MARKETPLACE_683929", createWeblab("APPUNIQUE_ANDROID_SPLASH_SCREEN_SPLIT_CONFIG_PER_MARKETPLACE_683929", "C", weblabFactory));

            //Sunrise
            put("AEE_SUNRISE_SA_COUNTRY_PICKER_216683", createWeblab("AEE_SUNRISE_SA_COUNTRY_PICKER_216683", "C", weblabFactory));          put(com.amazon.vsearch.R.id.MSHOP_KSA_SUNRISE_MARKETPLACE_SWITCH, createWeblab("AEE_SUNRISE_SA_COUNTRY_PICKER_216683", "C", weblabFactory));
            // The vsearch id MSHOP_EGY_SUNRISE_MARKETPLACE_LAUNCH shares only SUNRISE with the
            // name AEE_SUNRISE_EG_145694. The pairing rests on this put.
            put("AEE_SUNRISE_EG_145694", createWeblab("AEE_SUNRISE_EG_145694", "C", weblabFactory));          put(com.amazon.vsearch.R.id.MSHOP_EGY_SUNRISE_MARKETPLACE_LAUNCH, createWeblab("AEE_SUNRISE_EG_145694", "C", weblabFactory));

            put("SSNAP_ANDROID_660884", createWeblab("SSNAP_ANDROID_660884", "C", weblabFactory));

            //SSO
            put("SSNAP_ANDROID_573509", createWeblab("SSNAP_ANDROID_573509", "C", weblabFactory));

            //EGGO
            put("TRACEDEXECUTOR_747606", createWeblab("TRACEDEXECUTOR_747606", "C", weblabFactory));

            // MultiSite
            put("AIS_SE_ANDROID_283138", createWeblab("AIS_SE_ANDROID_283138", "C", weblabFactory));     put(com.amazon.vsearch.R.id.APP_AIS_SE_ANDROID_283138_WEBLAB, createWeblab("AIS_SE_ANDROID_283138", "C", weblabFactory));
            // These String keys repeat the AIS pairs above, so their values are replaced. The ids
            // here are vsearch R fields with an APP_ prefix, distinct from the app R ids used
            // there.
            put("AIS_FR_ANDROID_283145", createWeblab("AIS_FR_ANDROID_283145", "C", weblabFactory));     put(com.amazon.vsearch.R.id.APP_AIS_FR_ANDROID_283145_WEBLAB, createWeblab("AIS_FR_ANDROID_283145", "C", weblabFactory));
            put("AIS_IT_ANDROID_283146", createWeblab("AIS_IT_ANDROID_283146", "C", weblabFactory));     put(com.amazon.vsearch.R.id.APP_AIS_IT_ANDROID_283146_WEBLAB, createWeblab("AIS_IT_ANDROID_283146", "C", weblabFactory));
            put("AIS_ES_ANDROID_283148", createWeblab("AIS_ES_ANDROID_283148", "C", weblabFactory));     put(com.amazon.vsearch.R.id.APP_AIS_ES_ANDROID_283148_WEBLAB, createWeblab("AIS_ES_ANDROID_283148", "C", weblabFactory));
            put("AIS_PL_ANDROID_283149", createWeblab("AIS_PL_ANDROID_283149", "C", weblabFactory));     put(com.amazon.vsearch.R.id.APP_AIS_PL_ANDROID_283149_WEBLAB, createWeblab("AIS_PL_ANDROID_283149", "C", weblabFactory));
            put("AIS_AE_ANDROID_494859", createWeblab("AIS_AE_ANDROID_494859", "C", weblabFactory));     put(com.amazon.vsearch.R.id.APP_AIS_AE_ANDROID_494859_WEBLAB, createWeblab("AIS_AE_ANDROID_494859", "C", weblabFactory));
            put("AIS_SG_ANDROID_542899", createWeblab("AIS_SG_ANDROID_542899", "C", weblabFactory));     put(com.amazon.vsearch.R.id.APP_AIS_SG_ANDROID_542899_WEBLAB, createWeblab("AIS_SG_ANDROID_542899", "C", weblabFactory));

            put("APPUNIQUE_SHORTCUT_SEARCH_ALIAS_APS_553196", createWeblab("APPUNIQUE_SHORTCUT_SEARCH_ALIAS_APS_553196", "C", weblabFactory));

            // The id PROD_GPS_RN_WEBLAB has no text in common with PACKARD_ANDROID_GPS_174170
            // beyond GPS. This put is the whole mapping.
            put("PACKARD_ANDROID_GPS_174170", createWeblab("PACKARD_ANDROID_GPS_174170", "C", weblabFactory));         put(R.id.PROD_GPS_RN_WEBLAB, createWeblab("PACKARD_ANDROID_GPS_174170", "C", weblabFactory));


            put("AUTO_GPS_NATIVE_GLOW_ANDROID_193651", createWeblab("AUTO_GPS_NATIVE_GLOW_ANDROID_193651", "C", weblabFactory));         put(R.id.AUTO_GPS_NATIVE_GLOW_ANDROID, createWeblab("AUTO_GPS_NATIVE_GLOW_ANDROID_193651", "C", weblabFactory));
            put("APPX_ANDROID_GLOW_TOPNAV_221476", createWeblab("APPX_ANDROID_GLOW_TOPNAV_221476", "C", weblabFactory));         put(R.id.APPX_ANDROID_GLOW_TOPNAV, createWeblab("APPX_ANDROID_GLOW_TOPNAV_221476", "C", weblabFactory));
            // The id is written first. Its field name matches the name apart from the trailing
            // digits.
            put(R.id.PACKARD_GLOW_RN_BOTTOMSHEET_ANDROID_FIX, createWeblab("PACKARD_GLOW_RN_BOTTOMSHEET_ANDROID_FIX_287987", "C", weblabFactory));         put("PACKARD_GLOW_RN_BOTTOMSHEET_ANDROID_FIX_287987", createWeblab("PACKARD_GLOW_RN_BOTTOMSHEET_ANDROID_FIX_287987", "C", weblabFactory));
            put(R.id.PACKARD_GLOW_OVERLAY_ANDROID_FIX, createWeblab("PACKARD_GLOW_OVERLAY_ANDROID_FIX_335309", "C", weblabFactory));         put("PACKARD_GLOW_OVERLAY_ANDROID_FIX_335309", createWeblab("PACKARD_GLOW_OVERLAY_ANDROID_FIX_335309", "C", weblabFactory));
            put("F3_STORE_CONTEXT_IN_WEBVIEW_338226", createWeblab("F3_STORE_CONTEXT_IN_WEBVIEW_338226", "C", weblabFactory));         put(R.id.F3_STORE_CONTEXT_IN_WEBVIEW, createWeblab("F3_STORE_CONTEXT_IN_WEBVIEW_338226", "C", weblabFactory));
            put(R.id.F3_SUPPRESS_GLOW_FOR_GROCERY_URL_ANDROID, createWeblab("F3_SUPPRESS_GLOW_FOR_GROCERY_URL_ANDROID_439690", "C", weblabFactory));         put("F3_SUPPRESS_GLOW_FOR_GROCERY_URL_ANDROID_439690", createWeblab("F3_SUPPRESS_GLOW_FOR_GROCERY_URL_ANDROID_439690", "C", weblabFactory));
            // Repeats the pair put near the top, beside JUPITER22_CONTENT. This later write
            // replaces those values and adds no entries.
            put("NAVX_SKINCONFIG_UPDATE_ANDROID_535013", createWeblab("NAVX_SKINCONFIG_UPDATE_ANDROID_535013", "C", weblabFactory));         put(R.id.NAVX_SKINCONFIG_UPDATE_ANDROID, createWeblab("NAVX_SKINCONFIG_UPDATE_ANDROID_535013", "C", weblabFactory));
            put("DEX_MSHOP_ANDROID_SHOW_TOASTER_WITHOUT_GLOW_652209", createWeblab("DEX_MSHOP_ANDROID_SHOW_TOASTER_WITHOUT_GLOW_652209", "C", weblabFactory));         put(R.id.DEX_MSHOP_ANDROID_SHOW_TOASTER_WITHOUT_GLOW, createWeblab("DEX_MSHOP_ANDROID_SHOW_TOASTER_WITHOUT_GLOW_652209", "C", weblabFactory));
            // String-only entry ending this group.
            put("CJ_NAVX_JUMPER_GLOW_VISIBILITY_ANDROID_654198", createWeblab("CJ_NAVX_JUMPER_GLOW_VISIBILITY_ANDROID_654198", "C", weblabFactory));

            //TBCS
            put("CNTECH_CPT_MSHOP_CONTROL_APPSTART_EVENTS_535983_537670", createWeblab("CNTECH_CPT_MSHOP_CONTROL_APPSTART_EVENTS_535983_537670", "C", weblabFactory));

            //Hanoi
            put("RDCX_APPUI_RENDERING_ANDROID_RETAIL_MODE_MIGRATION_509247", createWeblab("RDCX_APPUI_RENDERING_ANDROID_RETAIL_MODE_MIGRATION_509247", "C", weblabFactory));

            // String-only entry, created with "C" like most names in this table.
            put("RDCX_APPCX_ANDROID_PRESENTATION_API_METRICS_737122", createWeblab("RDCX_APPCX_ANDROID_PRESENTATION_API_METRICS_737122", "C", weblabFactory));

            //P13N
            put("P13N_PROFILES_ANDROID_HOMEPAGE_REFRESH_554385", createWeblab("P13N_PROFILES_ANDROID_HOMEPAGE_REFRESH_554385", "C", weblabFactory));

            //Eggo
            put("MSHOP_ANDROID_LOCALIZATION_SERVICE_726512", createWeblab("MSHOP_ANDROID_LOCALIZATION_SERVICE_726512", "C", weblabFactory));

            //MetricsAndTracing
            put("MSHOP_204615", createWeblab("MSHOP_204615", "C", weblabFactory));          put(com.amazon.vsearch.R.id.MSHOP_INTERACTION_METRICS, createWeblab("MSHOP_204615", "C", weblabFactory));
            // The vsearch id MSHOP_TEST_AUTOMATION_METRICS leads to MSHOP_TEST_228673. The two
            // texts are joined only by this put.
            put(com.amazon.vsearch.R.id.MSHOP_TEST_AUTOMATION_METRICS, createWeblab("MSHOP_TEST_228673", "C", weblabFactory));          put("MSHOP_TEST_228673", createWeblab("MSHOP_TEST_228673", "C", weblabFactory));

            put("MSHOP_ANDROID_VERSION5_BUGSNAG_INTEGRATION_737790", createWeblab("MSHOP_ANDROID_VERSION5_BUGSNAG_INTEGRATION_737790", "C", weblabFactory));          put(com.amazon.vsearch.R.id.MSHOP_ANDROID_VERSION5_BUGSNAG_INTEGRATION, createWeblab("MSHOP_ANDROID_VERSION5_BUGSNAG_INTEGRATION_737790", "C", weblabFactory));

            //MAP
            put("MSHOP_CORE_ANDROID_564859", createWeblab("MSHOP_CORE_ANDROID_564859", "C", weblabFactory));

            //Minerva
            put("ANDROID_MINERVA_TELEMETRY_PUSH_V2_607303", createWeblab("ANDROID_MINERVA_TELEMETRY_PUSH_V2_607303", "C", weblabFactory));


            // Marketplace Analytics
            put(R.id.MSF_AL_AA_APP, createWeblab("MSF_ANDROID_AL_AA_APP_313810", "C", weblabFactory));           put("MSF_ANDROID_AL_AA_APP_313810", createWeblab("MSF_ANDROID_AL_AA_APP_313810", "C", weblabFactory));
            // The String key is written first. The id ALLOW_FILE_ACCESS carries the same words
            // without the digits.
            put("ALLOW_FILE_ACCESS_331227", createWeblab("ALLOW_FILE_ACCESS_331227", "C", weblabFactory));           put(R.id.ALLOW_FILE_ACCESS, createWeblab("ALLOW_FILE_ACCESS_331227", "C", weblabFactory));
            put("MSF_ANDROID_AL_AA_PAGE_313821", createWeblab("MSF_ANDROID_AL_AA_PAGE_313821", "C", weblabFactory));           put(R.id.MSF_AL_AA_PAGE, createWeblab("MSF_ANDROID_AL_AA_PAGE_313821", "C", weblabFactory));
            put("MASH_AB_APP_COOKIE_340919", createWeblab("MASH_AB_APP_COOKIE_340919", "C", weblabFactory));           put(R.id.MASH_AB_APP_COOKIE, createWeblab("MASH_AB_APP_COOKIE_340919", "C", weblabFactory));
            put(R.id.MASH_CANONICALIZATION_DEPRECATION, createWeblab("MASH_CANONICALIZATION_DEPRECATION_348501", "C", weblabFactory));           put("MASH_CANONICALIZATION_DEPRECATION_348501", createWeblab("MASH_CANONICALIZATION_DEPRECATION_348501", "C", weblabFactory));
            put("MASH_FILE_ACCESS_BLOCK_388890", createWeblab("MASH_FILE_ACCESS_BLOCK_388890", "C", weblabFactory));           put(R.id.MASH_FILE_ACCESS_BLOCK, createWeblab("MASH_FILE_ACCESS_BLOCK_388890", "C", weblabFactory));
            put("MASH_CONTEXT_INCLUDE_DOMAIN_393990", createWeblab("MASH_CONTEXT_INCLUDE_DOMAIN_393990", "C", weblabFactory));           put(R.id.MASH_CONTEXT_INCLUDE_DOMAIN, createWeblab("MASH_CONTEXT_INCLUDE_DOMAIN_393990", "C", weblabFactory));
            // String-only entry at the end of this group. There is no id for it.
            put("MASH_SHOW_ADS_PREFERENCE_DEPRECATE_415220", createWeblab("MASH_SHOW_ADS_PREFERENCE_DEPRECATE_415220", "C", weblabFactory));

            // Three more String-only names that differ only in their digits. Each is a separate
            // key.
            put("MSHOP_ANDROID_WEBLAB_TEST_547076", createWeblab("MSHOP_ANDROID_WEBLAB_TEST_547076", "C", weblabFactory));
            put("MSHOP_ANDROID_WEBLAB_TEST_547077", createWeblab("MSHOP_ANDROID_WEBLAB_TEST_547077", "C", weblabFactory));
            put("MSHOP_ANDROID_WEBLAB_TEST_547078", createWeblab("MSHOP_ANDROID_WEBLAB_TEST_547078", "C", weblabFactory));

            //NativeAndroidFWK
            put("MASH_ANDROID_582092", createWeblab("MASH_ANDROID_582092", "C", weblabFactory));

            put("MASH_ANDROID_637786", createWeblab("MASH_ANDROID_637786", "C", weblabFactory));

            put("MASH_ANDROID_673349", createWeblab("MASH_ANDROID_673349", "C", weblabFactory));

            put("MASH_ANDROID_680414", createWeblab("MASH_ANDROID_680414", "C", weblabFactory));

            put("MASH_ANDROID_681440", createWeblab("MASH_ANDROID_681440", "C", weblabFactory));

            put("MASH_ANDROID_695838", createWeblab("MASH_ANDROID_695838", "C", weblabFactory));

            put("MASH_ANDROID_695119", createWeblab("MASH_ANDROID_695119", "C", weblabFactory));

            put("MASH_ANDROID_728889", createWeblab("MASH_ANDROID_728889", "C", weblabFactory));

            put("MASH_ANDROID_728473", createWeblab("MASH_ANDROID_728473", "C", weblabFactory));

            // The default here is "T4". This table passes any treatment string through to the
            // factory unchanged, whatever its text.
            put("MASH_ANDROID_748654", createWeblab("MASH_ANDROID_748654", "T4", weblabFactory));

            // The default here is "T3". Like "T4" above, it goes to the factory as written.
            put("MASH_ANDROID_748798", createWeblab("MASH_ANDROID_748798", "T3", weblabFactory));

            //WOLFGANG
            put("WOLFGANG_MSHOP_ANDROID_283273", createWeblab("WOLFGANG_MSHOP_ANDROID_283273", "C", weblabFactory));         put("WOLFGANG_MSHOP_ANDROID", createWeblab("WOLFGANG_MSHOP_ANDROID_283273", "C", weblabFactory));

            //MobileResiliencyMSHOP
            put("MOBILE_RESILIENCY_WFG_550547", createWeblab("MOBILE_RESILIENCY_WFG_550547", "C", weblabFactory));
            // Final write for the AB_MSHOP_ANDROID_MINERVA_573265 pair. It replaces the values
            // stored for the same two keys earlier.
            put(com.amazon.vsearch.R.id.AB_MSHOP_ANDROID_MINERVA, createWeblab("AB_MSHOP_ANDROID_MINERVA_573265", "C", weblabFactory));         put("AB_MSHOP_ANDROID_MINERVA_573265", createWeblab("AB_MSHOP_ANDROID_MINERVA_573265", "C", weblabFactory));

            // Last put in the initializer. It stores two String keys for one name. After this the
            // constructor completes and the map is returned to initializeWeblabs.
            put("F3_IA_INSTORE_BELLHOP_ANDROID_625510", createWeblab("F3_IA_INSTORE_BELLHOP_ANDROID_625510", "C", weblabFactory));         put("BELLHOP_ANDROID", createWeblab("F3_IA_INSTORE_BELLHOP_ANDROID_625510", "C", weblabFactory));
        }};
    }


    /**
     * Names providers by fully qualified class name, so no compile-time reference to the provider
     * type is needed. The class is looked up only when this runs, and a missing class surfaces as
     * IllegalArgumentException from createWeblabProvider. The list order is the order in which
     * initializeWeblabs runs providers.
     */
    private List<WeblabProvider> getWeblabProviders() {
        // ImmutableList rejects null elements, but createWeblabProvider never returns null: it
        // returns a new instance or throws. The built list cannot be changed afterwards.
        return new ImmutableList.Builder<WeblabProvider>()
                       .add(WeblabInitializerImpl.createWeblabProvider("com.amazon.mobile.ssnap.weblab.SsnapWeblabProvider"))
                       .build();
    }

    /**
     * Creates one weblab for the fixed table. The null check matters because HashMap accepts null
     * values. Without it, a null would be stored silently and only fail when code later calls a
     * method on the looked-up weblab. Here it fails at startup with the weblab name in the
     * message.
     */
    static Weblab createWeblab(String name, String defaultTreatment, WeblabFactory factory) {
        // The treatment string goes to the factory exactly as passed. The registrar path resolves
        // it first.
        final Weblab weblab = factory.newWeblab(name, defaultTreatment);
        if (weblab == null) {
            throw new NullPointerException("Factory returned a null weblab for weblab " + name);
        }
        return weblab;
    }

    /**
     * Loads a class by name with the class loader of this class, then calls its no-argument
     * constructor. The three checked reflective failures are wrapped in IllegalArgumentException
     * with the original as the cause. A class that does not implement WeblabProvider fails the
     * cast with an unwrapped ClassCastException. Class.newInstance also rethrows whatever the
     * constructor throws, without wrapping.
     */
    static WeblabProvider createWeblabProvider(String className) {
        try {
            // Class.forName also runs the class's static initializers. An
            // ExceptionInInitializerError from them is an Error, not one of the caught exceptions,
            // so it passes straight through.
            final Class<?> clazz = Class.forName(className);
            // Needs a no-argument constructor reachable from this class. An abstract class or an
            // interface gives InstantiationException, and an inaccessible constructor gives
            // IllegalAccessException.
            return (WeblabProvider) clazz.newInstance();
        } catch (final java.lang.InstantiationException e) {
            // Each catch block keeps the original exception as the cause, so the stack trace still
            // shows the underlying reflective failure.
            throw new IllegalArgumentException("Failed to instantiate class", e);
        } catch (final IllegalAccessException e) {
            throw new IllegalArgumentException("Failed to access class", e);
        } catch (final ClassNotFoundException e) {
            throw new IllegalArgumentException("Failed to find class", e);
        }
    }

    /**
     * A per-provider write handle into the shared map. It keeps a reference to the map, not a
     * copy, so each accepted addWeblab shows up in the map that initializeWeblabs returns. It is
     * usable until close is called, and its only mutable state is one boolean.
     */
    private static final class WeblabRegistrarImpl implements WeblabRegistrar {
        /**
         * The same map object that getWeblabMap created, shared by every registrar of one
         * initializeWeblabs call. A later provider sees entries added by an earlier one, so the
         * duplicate check spans providers.
         */
        private final Map<Object, Weblab> mWeblabs;
        /**
         * The same factory that built the fixed table, so provider weblabs are created the same
         * way as built-in ones.
         */
        private final WeblabFactory mFactory;
        /**
         * Set by close and never reset, so a closed registrar stays closed.
         */
        private boolean mClosed; // == false by default

        /**
         * Stores both references with no checks. A null map or factory would only fail at the
         * first addWeblab that reaches them.
         */
        WeblabRegistrarImpl(final Map<Object, Weblab> weblabs, final WeblabFactory factory) {
            mWeblabs = weblabs;
            mFactory = factory;
        }

        /**
         * Not declared in WeblabRegistrar, and the class is private, so only initializeWeblabs
         * calls it.
         */
        void close() {
            mClosed = true;
        }

        /**
         * The two-argument form uses the name as its own alias, so the id key comes from
         * ResourceIdParser.resolve(name). For example, addWeblab("X", "C") behaves exactly like
         * addWeblab("X", "X", "C").
         */
        @Override
        public void addWeblab(final String name, final String defaultTreatment) {
            addWeblab(name, name, defaultTreatment);
        }

        /**
         * Lets a provider choose the alias that is resolved to the map key separately from the
         * name given to the factory. The closed check comes first, so after close nothing is
         * resolved, created or stored.
         */
        @Override
        public void addWeblab(final String name, final String alias, final String defaultTreatment) {
            if (mClosed) {
                // WeblabRegistrar.class.getSimpleName() puts the interface's simple name into the
                // message, so the error points to a registrar kept and used after onCreateWeblabs
                // returned.
                throw new IllegalStateException("Already closed. Did you try to access a " + WeblabRegistrar.class.getSimpleName() + " after returning from WeblabProvider.onCreateWeblabs()?");
            }

            // Passes the registrar's own map and factory. The helpers take them as parameters
            // instead of reading the fields.
            addToWeblabs(mWeblabs, mFactory, name, alias, defaultTreatment);
        }

        /**
         * Add a weblab to the 'weblabs' map, using the 'factory' to create a weblab
         * instance, keyed by the resource id resolved from the alias. It must not already exist.
         */
        private void addToWeblabs(Map<Object, Weblab> weblabs, WeblabFactory factory,
                String name, final String alias, final String defaultTreatment) {
            // Checking here means a null alias is rejected before ResourceIdParser.resolve ever
            // receives it.
            Preconditions.notNull(alias, "alias");
            // The key is typed Object, and whatever resolve returns is used as a map key as it is.
            // The duplicate check only catches a clash when that value equals an existing key
            // under its equals method.
            final Object resourceId = ResourceIdParser.resolve(alias);
            // Hands on the resolved key. The name is checked for null only in the next overload,
            // after resolve has already run.
            addToWeblabs(weblabs, factory, name, alias, resourceId, defaultTreatment);
        }

        /**
         * Runs all validation before creating anything: null checks, treatment resolution, then
         * the duplicate check. Only when all of them pass is the factory called. The single weblab
         * it returns is stored under both the resolved id and the name, so both keys share one
         * object, unlike the fixed table, where each key gets its own factory call.
         */
        private void addToWeblabs(Map<Object, Weblab> weblabs, WeblabFactory factory,
                String name, final String alias, Object resourceId,
                final String defaultTreatment) {
            // The three checks run in this order, so when several arguments are null the reported
            // one is name first, then alias, then defaultTreatment.
            Preconditions.notNull(name, "name");
            Preconditions.notNull(alias, "alias");
            Preconditions.notNull(defaultTreatment, "defaultTreatment");
            // The factory receives the resolved text, not the argument. The original string is
            // used only for the null check above.
            final String resolvedDefaultTreatment = ResourceIdParser.resolveString(defaultTreatment);
            // Only the resolved id is checked, not the name. If an alias resolves to a key already
            // put by getWeblabMap or by an earlier addWeblab, this throws with the alias in the
            // message, before the factory runs. A new alias whose name matches an existing String
            // key passes, and the name put below replaces that entry.
            if (weblabs.containsKey(resourceId)) {
                throw new IllegalArgumentException("Weblab '" + alias + "' already exists");
            }

            // The factory runs once per accepted registration, and the same object goes under both
            // keys.
            final Weblab weblab = factory.newWeblab(name, resolvedDefaultTreatment);
            // Same rule as createWeblab. The check happens before either put, so a null never
            // enters the map.
            if (weblab == null) {
                throw new NullPointerException("Factory returned a null weblab for weblab " + name);
            }

            // The id entry is written first. If resourceId equals name, both puts hit one key and
            // the map grows by one entry instead of two.
            weblabs.put(resourceId, weblab);
            // The name entry is written without a duplicate check. An existing entry under the
            // same String name, from the fixed table or an earlier registration, is replaced by
            // this weblab.
            weblabs.put(name, weblab);
        }
    }
}
