package com.amazon.mShop.chrome.extensions;

import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.util.DebugUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Spelunking metrics utility class for the Configurable Chrome Project.
 *
 * Fire methods to log metrics for various segments. This singleton holds all of the state variables
 *   important to the Configurable Chrome logging process. Note the time is mark relative to the
 *   call to {@link ConfigurableChromeLatencyLogger#markChromeActionBarManagerCreated} time.
 */
public final class ConfigurableChromeLatencyLogger {

    private static final String TAG = ConfigurableChromeLatencyLogger.class.getSimpleName();

    /**
     * Every timestamp starts at -1, meaning not yet marked. Each mark method returns early once
     * its value is above -1. The fields are never reset, so most metrics are logged at most once
     * for the life of the singleton.
     */
    private long chromeActionBarManagerCreatedTimeSince1970 = -1;
    private long storageModuleCreatedTimeSince1970 = -1;
    private long experienceIdentificationServiceCreatedTimeSince1970 = -1;
    private long remoteFetchEnabledTimeSince1970 = -1;
    private long loadFromBundledDataTimeSince1970 = -1;
    private long loadFromRemoteCacheTimeSince1970 = -1;
    private long fetchFromRemoteTimeSince1970 = -1;
    private long chromePayLoadGeneratedTimeSince1970 = -1;
    private long applyActionBarTimeSince1970 = -1;
    private long getChromeConfigRulesTimeSince1970 = -1;
    /**
     * These hold the first and second store-modes handler calls. Any call after both are set is
     * ignored.
     */
    private long storeModesHandlerTimeFirst = -1;
    private long storeModesHandlerTimeSecond = -1;

    private ConfigurableChromeLatencyLogger() {}

    /**
     * The holder idiom creates the instance on first use. Class initialisation makes that creation
     * happen once, even with concurrent callers.
     */
    public static ConfigurableChromeLatencyLogger getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final ConfigurableChromeLatencyLogger INSTANCE = new ConfigurableChromeLatencyLogger();
    }

    /**
     * Mark the time remote fetching gets enabled.
     */
    public void markRemoteFetchEnabled() {
        if (remoteFetchEnabledTimeSince1970 > -1) {
            return;
        }
        remoteFetchEnabledTimeSince1970 = System.currentTimeMillis();
        logLatencyMetric("cc_remote_fetch_enabled", remoteFetchEnabledTimeSince1970);
    }

    /**
     * Applying actionbar is the ultimate goal of configurable chrome, use this method to identify when
     *   it occurs in the lifecycle.
     */
    public void markApplyActionBar(String origin) {
        // This returns only when both this time and the payload time are set. Until the payload is
        // generated, every call overwrites the time and logs the metric and ref-marker again.
        if (applyActionBarTimeSince1970 > -1 && chromePayLoadGeneratedTimeSince1970 > -1) {
            return;
        }

        applyActionBarTimeSince1970 = System.currentTimeMillis();
        logLatencyMetric("cc_time_apply_actionbar", applyActionBarTimeSince1970);
        /* Check ref-marker for when it is applied before the payload is generated. */
        if (chromePayLoadGeneratedTimeSince1970 == -1) {
            // The origin is appended unchanged, so each caller produces its own ref-marker name.
            String refMarer = "cc_apply_bar_bf_payload_gen_";
            logRefMarker(refMarer + origin);
        }
    }

    /**
     * This method marks the time for the first and second handler time when the cc provider
     * is applied every time a mode is changed on the storefront.
     */
    void markStoreModesHandlerCalled(String url) {

        /* Both handler times are already recorded. */
        if (storeModesHandlerTimeFirst > -1 && storeModesHandlerTimeSecond > -1) {
            return;
        }

        // The type is classified once per call, before the slot is chosen, so the two handler
        // metrics may carry different URL types. An empty URL gives "unknown".
        String urlType = typeForUrl(url);
        /* We track up to two spelunking updates before exiting. */
        if (storeModesHandlerTimeFirst == -1) {
            storeModesHandlerTimeFirst = System.currentTimeMillis();
            logLatencyMetric("cc_st_handler_time_1_" + urlType, storeModesHandlerTimeFirst);
            /* Check ref-marker for when it is applied before the payload is generated. */
            if (chromePayLoadGeneratedTimeSince1970 == -1) {
                logRefMarker("cc_st_handler_bf_payload_gen_1_" + urlType);
            }
        } else if (storeModesHandlerTimeSecond == -1) {
            storeModesHandlerTimeSecond = System.currentTimeMillis();
            logLatencyMetric("cc_st_handler_time_2_" + urlType, storeModesHandlerTimeSecond);
            /* Check ref-marker for when it is applied before the payload is generated. */
            if (chromePayLoadGeneratedTimeSince1970 == -1) {
                logRefMarker("cc_st_handler_bf_payload_gen_2_" + urlType);
            }
        }
    }

    /**
     * Sets start of chrome actionbar creation.
     *   Important for metric segment calculations as this should be the beginning of time for the Chrome manager.
     */
    void markChromeActionBarManagerCreated() {
        // This mark only records the time and writes a debug log. Its value is the base subtracted
        // in logLatencyMetric, so it must be set before the other marks for their values to be
        // offsets.
        if (chromeActionBarManagerCreatedTimeSince1970 > -1) {
            return;
        }

        chromeActionBarManagerCreatedTimeSince1970 = System.currentTimeMillis();
        DebugUtil.Log.d(TAG, "Mark ChromeActionBarManager created, currentTimeMillis is " +
                                                                       chromeActionBarManagerCreatedTimeSince1970);
    }

    /**
     * Time marked for important chrome storage module instantiated.
     */
    void markChromeStorageModuleCreated() {
        if (storageModuleCreatedTimeSince1970 > -1) {
            return;
        }

        storageModuleCreatedTimeSince1970 = System.currentTimeMillis();
        logLatencyMetric("cc_time_sto_created", storageModuleCreatedTimeSince1970);
    }

    /**
     * Time marked for the experience id service being created.
     */
    void markChromeExperienceIdentificationServiceCreated() {
        if (experienceIdentificationServiceCreatedTimeSince1970 > -1) {
            return;
        }

        experienceIdentificationServiceCreatedTimeSince1970 = System.currentTimeMillis();
        logLatencyMetric("cc_time_exp_created", experienceIdentificationServiceCreatedTimeSince1970);
    }

    /**
     * Mark the time of loading from bundled data.
     */
    void markLoadFromBundledData() {
        if (loadFromBundledDataTimeSince1970 > -1) {
            return;
        }

        loadFromBundledDataTimeSince1970 = System.currentTimeMillis();
        logLatencyMetric("cc_time_ld_bundle", loadFromBundledDataTimeSince1970);
    }

    /**
     * Mark the time of loading from the local cache of remote responses.
     */
    void markLoadFromRemoteCache() {
        if (loadFromRemoteCacheTimeSince1970 > -1) {
            return;
        }

        loadFromRemoteCacheTimeSince1970 = System.currentTimeMillis();
        logLatencyMetric("cc_time_ld_cache", loadFromRemoteCacheTimeSince1970);
    }

    /**
     * Mark the time of the remote fetch.
     */
    void markFetchFromRemote() {
        if (fetchFromRemoteTimeSince1970 > -1) {
            return;
        }

        fetchFromRemoteTimeSince1970 = System.currentTimeMillis();
        logLatencyMetric("cc_time_ld_remote", fetchFromRemoteTimeSince1970);
    }

    /**
     * Mark the time the chrome payload is generated.
     */
    void markChromePayLoadGenerated() {
        if (chromePayLoadGeneratedTimeSince1970 > -1) {
            return;
        }

        chromePayLoadGeneratedTimeSince1970 = System.currentTimeMillis();
        logLatencyMetric("cc_time_payload_gen", chromePayLoadGeneratedTimeSince1970);
    }

    /**
     * Mark the time when rules are used for a new actionbar.
     */
    void markGetChromeConfigRules(String url) {

        /* If the spelunking metrics are all mapped, no need to check the following. */
        if (getChromeConfigRulesTimeSince1970 > -1 && chromePayLoadGeneratedTimeSince1970 > -1) {
            return;
        }
        // As in markApplyActionBar, this re-logs on every call until the payload time is set.
        getChromeConfigRulesTimeSince1970 = System.currentTimeMillis();
        logLatencyMetric("cc_time_rules_used", getChromeConfigRulesTimeSince1970);
        /* Check ref-marker for when it is applied before the payload is generated. */
        if (chromePayLoadGeneratedTimeSince1970 == -1) {
            String refMarer = "cc_rules_bf_payload_gen_";
            logRefMarker(refMarer + typeForUrl(url));
        }
    }

    /**
     * The metric is reported relative to the manager-created mark. For example, created at 1000 ms
     * and payload at 1350 ms logs 350. If the manager mark is still -1, the logged value is the
     * wall-clock time plus one.
     */
    private void logLatencyMetric(final String metricName, final long timeSince1970) {
        final long latency = timeSince1970 - chromeActionBarManagerCreatedTimeSince1970;
        DebugUtil.Log.d(TAG, "Logging latency metric " + metricName + ", time: " + latency);
        LogMetricsUtil.getInstance().logTimerMetrics(metricName, latency, null, null);
    }

    private void logRefMarker(final String refMarker) {
        DebugUtil.Log.d(TAG, "Logging ref-marker: " + refMarker);
        LogMetricsUtil.getInstance().logRefMarker(refMarker);
    }

    /**
     * Order matters here. Fresh markers are tested before WFM, so a URL matching both is reported
     * as "fresh". Anything else falls back to the page type, or "unknown" when that is null.
     */
    private String typeForUrl(final String url) {
        if (StringUtils.isEmpty(url)) {
            return "unknown";
        }

        if (urlMatchesFresh(url)) {
            return "fresh";
        } else if (urlMatchesWFM(url)) {
            return "wfm";
        } else {
            String pageType = PageTypeHelper.getPageType(url);
            return pageType != null ? pageType : "unknown";
        }
    }

    private boolean urlMatchesFresh(final String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        /* Match on known Fresh markers: nodes, paths, app sections and brand ids. */
        return (url.contains("i=amazonfresh") ||
                url.contains("10329849011") ||
                url.contains("node=17506252011") ||
                url.contains("pf_rd_i=17506252011") ||
                url.contains("node=15401282011") ||
                url.contains("pf_rd_i=15401282011") ||
                url.contains("node=17021658011") ||
                url.contains("pf_rd_i=17021658011") ||
                url.contains("node=17289722011") ||
                url.contains("pf_rd_i=17289722011") ||
                url.contains("node=17271997011") ||
                url.contains("pf_rd_i=17271997011") ||
                url.contains("node=17039144011") ||
                url.contains("pf_rd_i=17039144011") ||
                url.contains("node=17041754011") ||
                url.contains("pf_rd_i=17041754011") ||
                url.contains("node=18507958011") ||
                url.contains("pf_rd_i=18507958011") ||
                url.contains("node=13904808011") ||
                url.contains("pf_rd_i=13904808011") ||
                url.contains("node=18269265011") ||
                url.contains("pf_rd_i=18269265011") ||
                url.contains("node=18745979011") ||
                url.contains("pf_rd_i=18745979011") ||
                url.contains("node=17018733011") ||
                url.contains("pf_rd_i=17018733011") ||
                url.contains("node=11607996011") ||
                url.contains("pf_rd_i=11607996011") ||
                url.contains("node=17426358011") ||
                url.contains("pf_rd_i=17426358011") ||
                url.contains("node=18642994011") ||
                url.contains("pf_rd_i=18642994011") ||
                url.contains("node=18107526011") ||
                url.contains("pf_rd_i=18107526011") ||
                url.contains("node=6523344011") ||
                url.contains("pf_rd_i=6523344011") ||
                url.contains("ref=ox_sc_mobile_fresh_expand") ||
                url.contains("fpw=fresh") ||
                url.contains("/afx/slotselection") ||
                url.contains("/afx/lists/grocerylists_m") ||
                url.contains("QW1hem9uIEZyZXNo") ||
                url.contains("afx/quickshop/viewall") ||
                url.contains("/afx/nc/chooseaddress") ||
                url.contains("/afx/nc/newaddress") ||
                url.equalsIgnoreCase("appx://fresh") ||
                (url.contains("/afx/lists/pastpurchases_m") &&
                 !url.contains("almBrandId")) ||
                url.contains("afx/cartconflicts/resolve/substitute/mobile") &&
                                                   url.contains("QW1hem9uIEZyZXNo") ||
                (url.contains("isFresh=1") &&
                 url.contains("brandId=QW1hem9uIEZyZXNo")));
    }

    /**
     * This uses the same substring matching as urlMatchesFresh. It is reached only after
     * urlMatchesFresh returned false, so a URL carrying both Fresh and WFM markers never reports
     * "wfm".
     */
    private boolean urlMatchesWFM(final String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        /* Match on known WFM markers: brand ids, nodes and paths. */
        return (url.contains("almBrandId=VUZHIFdob2xlIEZvb2Rz") ||
                url.contains("brandId=VUZHIFdob2xlIEZvb2Rz") ||
                url.contains("i=wholefoods") ||
                (url.contains("wholefoodsapp/prime-code") &&
                 !url.contains("wfmStorefrontRedir=false")) ||
                url.contains("afx/cartconflicts/resolve/substitute/mobile") &&
                                                  url.contains("VUZHIFdob2xlIEZvb2Rz") ||
                (url.contains("isFresh=1") &&
                 url.contains("brandId=VUZHIFdob2xlIEZvb2Rz")) ||
                url.contains("bbn=18473610011"));
    }
}
