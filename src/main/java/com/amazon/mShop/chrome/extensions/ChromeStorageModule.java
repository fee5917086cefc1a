package com.amazon.mShop.chrome.extensions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.ChromeRootConfig;
import com.amazon.mShop.chrome.ChromeWidgetType;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCConfig;
import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCRemoteFetchConfig;
import com.amazon.mShop.chrome.extensions.rules.ChromeContextRules;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.platform.NavMenuRequiredServicesConfig;
import com.amazon.mShop.menu.platform.config.NavMenuBundledConfig;
import com.amazon.mShop.menu.rdc.RDCListener;
import com.amazon.mShop.menu.rdc.RemoteDataController;
import com.amazon.mShop.menu.rdc.config.RemoteFetchConfig;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.RawItem;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.extension.weblab.NoSuchWeblabException;
import com.amazon.platform.extension.weblab.Weblabs;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.lang.ref.WeakReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 *  Holds the chrome configuration state and listens to the chrome remote data controller.
 */

public class ChromeStorageModule implements RDCListener, RemoteDataController.Listener {
    private static final String TAG = ChromeStorageModule.class.getSimpleName();

    private ConfigurableChromeGenerator chromeGenerator = new ConfigurableChromeGenerator();

    private RemoteDataController configChromeRDC;

    private RemoteFetchConfig remoteFetchConfig;
    private boolean remoteFetchEnabled;

    /**
     * Set only when remote fetch is enabled; otherwise it stays null.
     */
    private VersionNumber currentAppVersion = null;

    private ChromePayload chromePayload;

    private ChromeNavigationContext currentNavigationContext;
    private ChromeNavigationContext currentChromeNavigationContext;
    private ChromeRootConfig currentChromeRootConfig;
    // Keeps a mapping of various activities and the latest skin it is updated with.
    private Map<ChromeNavigationContext, SkinConfig> navigationContextSkinConfigTable = new HashMap<>();
    //Keeps a mapping of various Services and the latest ChromeWidgetConfig it is updated with
    private Map<ChromeNavigationContext, ChromeRootConfig> chromeNavigationContextChromeWidgetConfigMap = new HashMap<>();

    //Keeps a mapping of activities so that ActionBars can be refreshed
    private Map<Integer, Map<SkinConfig.TopNavItemType, ChromeConfigTracker>> configTrackerTables = new HashMap<>();
    // Activities owning the tracker tables, so tables of destroyed activities can be dropped
    private final Map<Integer, WeakReference<Activity>> configTrackerActivities = new HashMap<>();

    /**
     * These are the only page types that get a hardcoded widget config. The list is fixed-size.
     */
    private List<String> pages = Arrays.asList(
            "Gateway",
            "Cart",
            "DetailPage",
            "Checkout",
            "Browse",
            "Search",
            "SearchEntry",
            "MeHub",
            "OverflowHub",
            "YourAccount",
            "YourOrders",
            "Other",
            "Deals");

    // Keeps a mapping of various Fragments and the latest SkinConfig it is created with
    private Map<String, SkinConfig> fragmentSkinConfigMap = new HashMap<>();
    // Keeps a mapping of various Fragments and the latest ChromeRootConfig it is created with
    private Map<String, ChromeRootConfig> fragmentChromeConfigMap = new HashMap<>();

    /**
     * Filled lazily by setHardcodedPageWidgetConfig and shared by reference with the payloads
     * built in getChromeWidgetConfig.
     */
    private Map<String, ChromeRootConfig> pageTypeWidgetConfigTable = new HashMap<>();

    // Metrics library
    private final LogMetricsUtil logMetricsUtil = LogMetricsUtil.getInstance();

    //Callback to report that the chromePayload has been generated
    public interface Callback {
        /**
         * Receives the generated payload. onUpdatePages stores it as the module's current payload.
         */
        void onPageProcessFinished(ChromePayload chromePayload);
    }

    private final UserListener mUserListener = new UserListener() {
        /**
         * When user data is updated, the NavigationContext & skin must be reset
         */
        @Override
        public void userUpdated(User user) {
            // Only the four context and fragment caches are cleared. The payload, the current
            // contexts, the current root config and the activity tracker tables are kept.
            clearNavigationContextSkinConfigTable();
            clearChromeNavigationContextChromeWidgetConfigMap();
            clearFragmentSkinConfigMap();
            clearFragmentChromeConfigMap();
        }

        /**
         * When the user signs in, we must reset the skin & NavigationContext
         */
        @Override
        public void userSignedIn(User user) {
            clearNavigationContextSkinConfigTable();
            clearChromeNavigationContextChromeWidgetConfigMap();
            clearFragmentSkinConfigMap();
            clearFragmentChromeConfigMap();
        }

        /**
         * When the user signs out, we must reset the skin & NavigationContext
         */
        @Override
        public void userSignedOut() {
            clearNavigationContextSkinConfigTable();
            clearChromeNavigationContextChromeWidgetConfigMap();
            clearFragmentSkinConfigMap();
            clearFragmentChromeConfigMap();
        }
    };


    public ChromeStorageModule() {
        this(false /* skipRdcSetup */);
    }

    /**
     * Creates a ChromeStorageModule and registers its user listener.
     *
     * @param skipRdcSetup when true, the chrome remote data controller is not set up
     */
    public ChromeStorageModule(boolean skipRdcSetup) {
        //Remote fetch is enabled by the chrome master weblab, otherwise by the linktree weblab
        if (ActionBarUtils.isChromeNewMasterWeblabEnabled()) {
            remoteFetchEnabled = true;
        } else {
            try {
                // Remote fetch is enabled only for treatment "T1"; any other treatment leaves it
                // off.
                remoteFetchEnabled = "T1".equals(
                    Weblabs.getWeblab(R.id.APPX_ANDROID_LINKTREE_CC).triggerAndGetTreatment());
            } catch (NoSuchWeblabException e) {
                // A missing weblab is logged as a metric and turns remote fetch off instead of
                // failing construction.
                logMetricsUtil.logMetrics("cc_weblab_init_err", AppChromeNexusMetricsLogger.MetricType.UNDEFINED,
                        AppChromeNexusMetricsLogger.Category.CHROME);
                remoteFetchEnabled = false;
            }
        }

        // When remote fetch is off, currentAppVersion stays null and no remote data controller is
        // created.
        if (remoteFetchEnabled) {
            currentAppVersion = VersionNumber.createWithAppVersion();
            // With skipRdcSetup the version is still recorded, but configChromeRDC and
            // remoteFetchConfig stay null.
            if (!skipRdcSetup) {
                setupConfigurableChromeRDC();
            }
        }

        // Each instance registers its own user listener, so every user change clears that
        // instance's per-context and per-fragment caches.
        User.addUserListener(mUserListener);
    }

    private void clearNavigationContextSkinConfigTable() {
        navigationContextSkinConfigTable.clear();
    }

    /**
     * @return latest app version
     */

    public VersionNumber getCurrentAppVersion() {
        return currentAppVersion;
    }

    /**
     *
     * @return the current navigation context
     */

    ChromeNavigationContext getCurrentNavigationContext() {
        return currentNavigationContext;
    }

    /**
     *
     * @return the current chrome navigation context
     */
    public ChromeNavigationContext getCurrentChromeNavigationContext() {
        return currentChromeNavigationContext;
    }

    /**
     *
     * @return latest chrome skin config for a particular navigation context
     */

    SkinConfig getChromeSkinConfig(ChromeNavigationContext chromeNavContext) {
        // Returns null for a context that has not been set, or after a user change has cleared the
        // table.
        return navigationContextSkinConfigTable.get(chromeNavContext);
    }

    /**
     * Returns null until a payload exists.
     */
    public List<ChromeContextRules> getChromeConfigRules() {
        if (chromePayload == null) {
            return null;
        } else {
            return chromePayload.getRulesList();
        }
    }

    /**
     *
     * @return latest chrome skin config for a particular page type
     */

    public SkinConfig getChromeSkinConfig(String pageType) {
        // Returns null when there is no payload, when the page type is empty, or when the payload
        // has no skin table.
        if (chromePayload != null && !TextUtils.isEmpty(pageType)) {
            Map<String, SkinConfig> skinMap = chromePayload.getSkinConfigsTable();
            return skinMap != null ? skinMap.get(pageType) : null;
        } else {
            return null;
        }
    }

    /**
     *
     * @return latest store mode chrome config for a particular page type
     */

    public ChromeRootConfig getStoreModeChromeConfig(String pageType) {
        // Returns null when there is no payload, when the page type is empty, or when the payload
        // has no store mode table.
        if (chromePayload != null && !TextUtils.isEmpty(pageType)) {
            Map<String, ChromeRootConfig> storeModeChromeTable = chromePayload.getStoreModeChromeTable();
            return storeModeChromeTable != null ? storeModeChromeTable.get(pageType) : null;
        } else {
            return null;
        }
    }

    /**
     * @return true if remote fetch is enabled
     */

    boolean isRemoteFetchEnabled() {
        return remoteFetchEnabled;
    }

    /**
     * @param navigationContext the navigationContext to set
     */

    void setCurrentNavigationContext(ChromeNavigationContext navigationContext) {
        currentNavigationContext = navigationContext;
    }

    /**
     * @param chromeNavigationContext the navigationContext to set
     */
    public void setCurrentChromeNavigationContext(ChromeNavigationContext chromeNavigationContext) {
        currentChromeNavigationContext = chromeNavigationContext;
    }

    /**
     * @param navigationContext the navigation context for which we need to update the skin
     *                          config.
     * @param skinConfig        The skin config for the navigation context passed.
     */

    void setNavigationContextForSkinConfig(ChromeNavigationContext navigationContext, SkinConfig skinConfig) {
        navigationContextSkinConfigTable.put(navigationContext, skinConfig);
    }

    /**
     * Updates a top nav ActionBar
     *
     * @param activity the Activity to be updated
     * @param skinConfig new skin configuration
     * @param itemViewMap the menu item View configuration
     */

    void updateTopNavActionBar(Activity activity, SkinConfig skinConfig, Map<SkinConfig.TopNavItemType, View> itemViewMap) {
        // Trackers are keyed by the activity's hash code, so the same activity instance reuses its
        // table across updates. Objects.hashCode maps a null activity to 0.
        Integer activityIdentifier = Objects.hashCode(activity);
        Iterator<Map.Entry<Integer, WeakReference<Activity>>> entries = configTrackerActivities.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, WeakReference<Activity>> entry = entries.next();
            Activity trackedActivity = entry.getValue().get();
            if (trackedActivity == null || trackedActivity.isDestroyed()) {
                configTrackerTables.remove(entry.getKey());
                entries.remove();
            }
        }
        Map<SkinConfig.TopNavItemType, ChromeConfigTracker> configTrackerTable =
                configTrackerTables.get(activityIdentifier);

        // The first update for an activity creates its tracker table and stores it, so later
        // updates for that activity refresh the same trackers.
        if (configTrackerTable == null) {
            configTrackerTable = new HashMap<>();
            configTrackerTables.put(activityIdentifier, configTrackerTable);
            if (activity != null) {
                configTrackerActivities.put(activityIdentifier, new WeakReference<>(activity));
            }
        }

        ChromeUpdater.updateTopNavActionBar(activity, skinConfig, itemViewMap, configTrackerTable);
    }

    /**
     * @param pageType the page type for which the chrome config is requested;
     *                 "Other" is used when it is empty.
     * @return chromeRootConfig The chrome config for the page type passed.
     */
    public ChromeRootConfig getChromeWidgetConfig(String pageType) {
        // Until remote data produces a payload, an empty payload is created here and filled with
        // the hardcoded page widget table. A later onUpdatePages call replaces it.
        if (chromePayload == null) {
            chromePayload = new ChromePayload();
            setChromeWidgetConfig();
        }
        Map<String,ChromeRootConfig> chromeWidgetConfigTable = chromePayload.getWidgetConfigTable();
        if(chromeWidgetConfigTable == null) {
            setChromeWidgetConfig();
            chromeWidgetConfigTable = chromePayload.getWidgetConfigTable();
        }
        // A null or empty page type is looked up as "Other".
        if(pageType == null || TextUtils.isEmpty(pageType)) {
            return chromeWidgetConfigTable.get("Other");
        }
        // Only the names in the pages list exist in the hardcoded table, so any other page type
        // returns null unless a remote payload supplies it.
        return chromeWidgetConfigTable.get(pageType);
    }

    /**
     * Sets the hardcoded page widget configuration on the chrome payload
     */

    private void setChromeWidgetConfig() {
        // The hardcoded table is built only once, while it is empty. The CXI weblab state is read
        // only at that moment. The same map instance is then handed to every payload created here.
        if(pageTypeWidgetConfigTable.size() == 0) {
            setHardcodedPageWidgetConfig();
        }
        if(chromePayload != null) {
            chromePayload.setWidgetConfigTable(pageTypeWidgetConfigTable);
        }
    }

    private void setHardcodedPageWidgetConfig() {
        for(String pageType : pages) {
            // Every ChromeWidgetType gets an entry, so a lookup for any widget type in these
            // configs finds attributes.
            EnumMap<ChromeWidgetType, WidgetAttributes> widgetMap = new EnumMap<ChromeWidgetType, WidgetAttributes>(ChromeWidgetType.class);
            for(ChromeWidgetType chromeWidgetType :ChromeWidgetType.values()) {
                // Each widget starts hidden and is shown only by a matching rule below.
                WidgetAttributes widgetAttrs = new WidgetAttributes(false);
                // NOTIFICATION_ICON CONFIG
                if(chromeWidgetType.equals(ChromeWidgetType.NOTIFICATION_ICON) && pageType.equals("MeHub")) {
                    widgetAttrs.setVisibility(true);
                }
                if(chromeWidgetType.equals(ChromeWidgetType.LOGO) && pageType.equals("MeHub")) {
                    widgetAttrs.setVisibility(true);
                }

                // CAMERA_ICON and VOICE ICON Config
                if((chromeWidgetType.equals(ChromeWidgetType.CAMERA_ICON) || chromeWidgetType.equals(ChromeWidgetType.VOICE_ICON)) && pageType.equals("OverflowHub")) {
                    widgetAttrs.setVisibility(true);
                }

                //Search Config
                if(chromeWidgetType.equals(ChromeWidgetType.SEARCH_ICON) && !(pageType.equals("Gateway") || pageType.equals("Search") || pageType.equals("Browse"))) {
                    widgetAttrs.setVisibility(true);
                }

                if(chromeWidgetType.equals(ChromeWidgetType.SEARCH_BOX) && (pageType.equals("Gateway") || pageType.equals("Search") || pageType.equals("Browse"))) {
                    widgetAttrs.setVisibility(true);
                }

                // This rule runs after the icon and search rules and hides every widget on "Other"
                // except SEARCH_ICON. TOP_NAV is set again below, so for "Other" the result is
                // SEARCH_ICON and TOP_NAV visible.
                if(pageType.equals("Other") && !chromeWidgetType.equals(ChromeWidgetType.SEARCH_ICON)) {
                    widgetAttrs.setVisibility(false);
                }

                //Top-Nav Config
                if(chromeWidgetType.equals(ChromeWidgetType.TOP_NAV)) {
                    if(pageType.equals("SearchEntry")) {
                        widgetAttrs.setVisibility(false);
                    } else {
                        widgetAttrs.setVisibility(true);
                    }
                }

                // CXI CONFIG
                if(ActionBarUtils.isCXIExperience() && !pageType.equals("MeHub")) {
                    setWidgetVisbilityForExpandedSearch(chromeWidgetType,widgetAttrs);
                }

                widgetMap.put(chromeWidgetType,widgetAttrs);
            }
            pageTypeWidgetConfigTable.put(pageType,new ChromeRootConfig(ChromeWidgetType.TOP_NAV,widgetMap));
        }
    }

    private void setWidgetVisbilityForExpandedSearch(ChromeWidgetType chromeWidgetType,WidgetAttributes widgetAttrs) {
        // Subnav widgets and the top nav keep whatever the page rules decided. SEARCH_BOX is
        // forced visible and all other widgets are forced hidden.
        if(chromeWidgetType.equals(ChromeWidgetType.SUBNAV_TAB_BUTTON) || chromeWidgetType.equals(ChromeWidgetType.SUBNAV_BAR) || chromeWidgetType.equals(ChromeWidgetType.TOP_NAV)){
            // Subnav and top nav visibility is left unchanged
        }else if(chromeWidgetType.equals(ChromeWidgetType.SEARCH_BOX)){
            widgetAttrs.setVisibility(true);
        }else {
            widgetAttrs.setVisibility(false);
        }
    }

    /**
     * @param navigationContext the navigation context for which we need to fetch the chrome
     *                    config.
     * @return chromeRootConfig The chrome config for the navigation context passed.
     */

    ChromeRootConfig getChromeWidgetConfig(ChromeNavigationContext navigationContext) {
        // Returns null for a context that has not been set, or after a user change has cleared the
        // map.
        return chromeNavigationContextChromeWidgetConfigMap.get(navigationContext);
    }

    /**
     * @param navigationContext the navigation context for which we need to update the chrome
     *                    config.
     * @param chromeRootConfig The chrome config for the navigation context passed.
     */

    void setNavigationContextForChromeWidgetConfig(ChromeNavigationContext navigationContext, ChromeRootConfig chromeRootConfig) {
        chromeNavigationContextChromeWidgetConfigMap.put(navigationContext,chromeRootConfig);
    }

    /**
     * @return the current chrome root config
     */
    public ChromeRootConfig getCurrentChromeRootConfig() {
        return currentChromeRootConfig;
    }

    /**
     * @param chromeRootConfig the current chrome root config to set
     * @return the current chrome root config
     */
    public ChromeRootConfig setCurrentChromeWidgetConfig(ChromeRootConfig chromeRootConfig) {
        // Returns the value just stored, so callers can assign and use it in one expression.
        this.currentChromeRootConfig = chromeRootConfig;
        return this.currentChromeRootConfig;
    }

    /**
     * Clears the chrome Context Chrome Widget Config Map
     */
    private void clearChromeNavigationContextChromeWidgetConfigMap() {
        chromeNavigationContextChromeWidgetConfigMap.clear();
    }

    SkinConfig getFragmentSkinConfig(String fragmentName) {
        // Returns null for an unknown fragment, or after a user change has cleared the map.
        return fragmentSkinConfigMap.get(fragmentName);
    }

    void setFragmentSkinConfig(String fragmentName, SkinConfig skinConfig) {
        fragmentSkinConfigMap.put(fragmentName, skinConfig);
    }

    /**
     * Clears the skin Config Map
     */

    private void clearFragmentSkinConfigMap() {
        fragmentSkinConfigMap.clear();
    }

    ChromeRootConfig getFragmentChromeConfig(String fragmentName) {
        // Returns null for an unknown fragment, or after a user change has cleared the map.
        return fragmentChromeConfigMap.get(fragmentName);
    }

    void setFragmentChromeConfig(String fragmentName, ChromeRootConfig chromeRootConfig) {
        fragmentChromeConfigMap.put(fragmentName, chromeRootConfig);
    }

    /**
     * Clears the fragment chrome Config Map
     */

    private void clearFragmentChromeConfigMap() {
        fragmentChromeConfigMap.clear();
    }

    @Override
    public void onLoadFromBundledData(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale) {
        ConfigurableChromeLatencyLogger.getInstance().markLoadFromBundledData();  //track and log latency if needed
        logMetricsUtil.logRefMarker("cc_b_load_succ");
    }

    @Override
    public void onFailToParseBundledData(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale, final Exception e) {
        logMetricsUtil.logRefMarker("cc_b_load_parse_fail");
    }

    @Override
    public void onFailToFindBundledData(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale, final Exception e) {
        logMetricsUtil.logRefMarker("cc_b_load_file_nf");
    }

    @Override
    public void onFetch(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale) {
        ConfigurableChromeLatencyLogger.getInstance().markFetchFromRemote();  //track and log latency if needed
        logMetricsUtil.logRefMarker("cc_rf_succ");
    }

    @Override
    public void onFetchDataReceived(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale,
            final long requestStartTime) {
        // Response time in milliseconds. requestStartTime must be on the same clock as
        // System.currentTimeMillis; for example, a start of 1000 read at 1250 logs 250.
        final long resTime = System.currentTimeMillis() - requestStartTime;
        LogMetricsUtil.getInstance().logTimerMetrics("cc_rf_res_time", resTime,
                AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.CHROME);
    }

    @Override
    public void onFetchForUpdateNotModified(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale) {
        logMetricsUtil.logRefMarker("cc_rf_no_update");
    }

    @Override
    public void onAppVersionExpiredFetchIntercepted(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale) {
        logMetricsUtil.logRefMarker("cc_rf_itcpt_invalid_app_ver");
    }

    @Override
    public void onFailToFetchWithNetworkError(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale,
            final Exception exception, final int pageCount) {
        logMetricsUtil.logRefMarker("cc_rf_fail_net_err");
    }

    @Override
    public void onTryToFetchWithInvalidUrl(final RemoteDataController rdc, final String url, final Marketplace marketplace,
            final Locale locale) {
        logMetricsUtil.logRefMarker("cc_rf_fail_url");
    }

    @Override
    public void onFailToFetchWithVolleyResponseNull(final RemoteDataController rdc, final Marketplace marketplace,
            final Locale locale) {
        logMetricsUtil.logRefMarker("cc_rf_fail_vol_null");
    }

    @Override
    public void onFailToFetchWithEmptyResponseError(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale,
            final int pageCount) {
        logMetricsUtil.logRefMarker("cc_rf_em_res");
    }

    @Override
    public void onFailToFetchWithNoMenuError(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale) {
        logMetricsUtil.logRefMarker("cc_rf_no_dt");
    }

    @Override
    public void onFailToFetchWithParsingError(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale,
            final Exception exception) {
        logMetricsUtil.logRefMarker("cc_rf_p_fail");
    }

    @Override
    public void onFailToParseRemoteItemMissingData(final RemoteDataController rdc, final JsonElement groupNode,
            final JsonElement itemNode, final String page) {
        logMetricsUtil.logRefMarker("cc_rf_p_fail_mis_dt");
    }

    @Override
    public void onFailToParseRemoteItemMissingDefaultAttributes(final RemoteDataController rdc, final RawItem rawGroup,
            final String page) {
        logMetricsUtil.logRefMarker("cc_rf_p_fail_mis_attr");
    }

    @Override
    public void onLoadFromRemoteCache(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale) {
        ConfigurableChromeLatencyLogger.getInstance().markLoadFromRemoteCache();  //track and log latency if needed
        logMetricsUtil.logRefMarker("cc_rf_cache_succ");
    }

    @Override
    public void onFailToParseRemoteCache(final RemoteDataController rdc, final Marketplace marketplace, final Locale locale,
            final Exception e) {
        logMetricsUtil.logRefMarker("cc_rf_cache_p_fail");
    }

    @Override
    public void onUpdatePages(@Nonnull final RemoteDataController rdc, @Nullable final Map<String, Page> pages) {
        try {
            // The generated payload replaces the current one as a whole. The pages map may be null
            // and is passed on unchanged.
            chromeGenerator.process(pages, chromePayload -> {
                    this.chromePayload = chromePayload;
                    ConfigurableChromeLatencyLogger.getInstance().markChromePayLoadGenerated();
                });
        } catch (Exception e) {
            // After a processing failure the payload is dropped. The page type getters then return
            // null, and getChromeWidgetConfig falls back to a fresh hardcoded payload.
            chromePayload = null;
            logMetricsUtil.logRefMarker("cc_json_process_fail");
            DebugUtil.Log.e(TAG, "Chrome RDC JSON processing failure", e);
        }
    }

    private void setupConfigurableChromeRDC() {
        final Context appContext = AndroidPlatform.getInstance().getApplicationContext();

        // The field keeps the same fetch config instance that is handed to the controller config
        // below.
        remoteFetchConfig = new ChromeRDCRemoteFetchConfig();

        final ChromeRDCConfig chromeRDCConfig = new ChromeRDCConfig(appContext,
                "chrome",
                "Chrome",
                "chrome",
                new NavMenuRequiredServicesConfig(),
                new NavMenuBundledConfig(0,
                        "chrome"),
                remoteFetchConfig,
                this);

        // This module is passed into the config and also added as a listener, because it
        // implements both RDCListener and RemoteDataController.Listener.
        configChromeRDC = new RemoteDataController(chromeRDCConfig);
        configChromeRDC.addListener(this);
    }

}
