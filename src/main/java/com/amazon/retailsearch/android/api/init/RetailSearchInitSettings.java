/*
 * A mutable holder with no checks: every field starts at null or false and is set one by one
 * before the settings go to the initializer, which keeps this same instance and later changes its
 * locale and marketplace fields in place when it is reset. Calling the no-argument initialize
 * gives a settings object with all defaults.
 */
package com.amazon.retailsearch.android.api.init;

import com.amazon.retailsearch.android.api.experimentation.FeatureConfiguration;
import com.amazon.retailsearch.android.api.experimentation.WeblabClient;

import java.util.Locale;

/**
 * The host app's settings for the search library: who is asking (user agent, app version and
 * type, device), for which marketplace and locale, and how the library reads the app's weblabs and
 * features. The search library reads the weblab client back through its initializer.
 */
public class RetailSearchInitSettings {
    /**
     * Passed to DebugMode only when the initializer's initialize runs, so a later change waits for
     * the next initialize.
     */
    private boolean debugMode;
    private WeblabClient weblabClient;
    private FeatureConfiguration featureConfiguration;
    private String userAgent;
    private String appVersion;
    private RetailSearchAppType appType;
    private String dataVersion;
    private boolean firePhone;
    /**
     * Null is allowed: the initializer then configures search with a null locale string; otherwise
     * it uses Locale.toString(), e.g. "en_US".
     */
    private Locale locale;
    /**
     * Sent as the search realm's marketplace id; the initializer's marketplace reset overwrites it
     * together with internationalStore.
     */
    private String obsfucatedMarketplaceId;
    private boolean internationalStore;
    private boolean assetsFetchingDisabled;

    public void setDebugMode(final boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public WeblabClient getWeblabClient() {
        return weblabClient;
    }

    /**
     * Stays null unless set; getWeblabClient then hands null to whoever reads it back.
     */
    public void setWeblabClient(final WeblabClient weblabClient) {
        this.weblabClient = weblabClient;
    }

    public void setFeatureConfiguration(final FeatureConfiguration featureConfiguration) {
        this.featureConfiguration = featureConfiguration;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppType(final RetailSearchAppType appType) {
        this.appType = appType;
    }

    public void setDataVersion(final String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setFirePhone(final boolean firePhone) {
        this.firePhone = firePhone;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Called by the initializer's locale reset, which then rebuilds the search configuration;
     * calling it directly does not rebuild anything.
     */
    public void setLocale(final Locale locale) {
        this.locale = locale;
    }

    public String getObsfucatedMarketplaceId() {
        return obsfucatedMarketplaceId;
    }

    public void setObsfucatedMarketplaceId(final String obsfucatedMarketplaceId) {
        this.obsfucatedMarketplaceId = obsfucatedMarketplaceId;
    }

    public void setInternationalStore(final boolean internationalStore) {
        this.internationalStore = internationalStore;
    }

    public void setAssetsFetchingDisabled(final boolean assetsFetchingDisabled) {
        this.assetsFetchingDisabled = assetsFetchingDisabled;
    }
}
