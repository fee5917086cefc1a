package com.amazon.retailsearch.android.api.init;

import com.amazon.retailsearch.android.api.experimentation.FeatureConfiguration;
import com.amazon.retailsearch.android.api.experimentation.WeblabClient;

import java.util.Locale;

/**
 * The host app's settings for the search library: who is asking (user agent, app version and
 * type, device), for which marketplace and locale, and how the library reads the app's weblabs and
 * features.
 */
public class RetailSearchInitSettings {
    private boolean debugMode;
    private WeblabClient weblabClient;
    private FeatureConfiguration featureConfiguration;
    private String userAgent;
    private String appVersion;
    private RetailSearchAppType appType;
    private String dataVersion;
    private boolean firePhone;
    private Locale locale;
    private String obsfucatedMarketplaceId;
    private boolean internationalStore;
    private boolean assetsFetchingDisabled;

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(final boolean debugMode) {
        this.debugMode = debugMode;
    }

    public WeblabClient getWeblabClient() {
        return weblabClient;
    }

    public void setWeblabClient(final WeblabClient weblabClient) {
        this.weblabClient = weblabClient;
    }

    public FeatureConfiguration getFeatureConfiguration() {
        return featureConfiguration;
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

    public RetailSearchAppType getAppType() {
        return appType;
    }

    public void setAppType(final RetailSearchAppType appType) {
        this.appType = appType;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(final String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public boolean isFirePhone() {
        return firePhone;
    }

    public void setFirePhone(final boolean firePhone) {
        this.firePhone = firePhone;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(final Locale locale) {
        this.locale = locale;
    }

    public String getObsfucatedMarketplaceId() {
        return obsfucatedMarketplaceId;
    }

    public void setObsfucatedMarketplaceId(final String obsfucatedMarketplaceId) {
        this.obsfucatedMarketplaceId = obsfucatedMarketplaceId;
    }

    public boolean isInternationalStore() {
        return internationalStore;
    }

    public void setInternationalStore(final boolean internationalStore) {
        this.internationalStore = internationalStore;
    }

    public boolean isAssetsFetchingDisabled() {
        return assetsFetchingDisabled;
    }

    public void setAssetsFetchingDisabled(final boolean assetsFetchingDisabled) {
        this.assetsFetchingDisabled = assetsFetchingDisabled;
    }
}
