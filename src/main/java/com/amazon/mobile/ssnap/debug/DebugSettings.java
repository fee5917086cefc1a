package com.amazon.mobile.ssnap.debug;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mobile.ssnap.debugsdk.SsnapConfig;
import com.amazon.mshop.testsupport.ssnap.SsnapTestSupportProvider;
import com.amazon.testsupport.core.TestSupportCore;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.HttpUrl;

/**
 * Holds no state of its own. Every getter reads a fresh SsnapConfig from test support. Every
 * setter reads the config, changes one field and commits the whole object back.
 */
@Singleton
public class DebugSettings {

    public static final String KEY_GLOBAL_CDN_URI_ENABLED = "globalCDNOverrideEnabled";
    public static final String KEY_SIGNATURE_VERIFICATION_ENABLED = "signatureVerificationEnabled";
    public static final String KEY_RELEASE_REACT_EXCEPTION_HANDLER_ENABLED = "releaseExceptionHandlerEnabled";
    public static final String KEY_LAUNCHED_ENVIRONMENT  = "selectedEnvironment";
    public static final String KEY_FIF_DOWNLOAD_ENABLED = "fifDownloadEnabled";


    /**
     * Returned by getLaunchEnvironment when no environment has been stored.
     */
    public static final String ENVIRONMENT_PROD = "prod";   /*Prod environment - default*/
    public static final String ENVIRONMENT_ALPHA = "alpha";
    public static final String ENVIRONMENT_BETA = "beta";
    public static final String ENVIRONMENT_GAMMA = "gamma";
    public static final String ENVIRONMENT_LOCAL = "local";

    @Inject
    public DebugSettings() {

    }

    /**
     * Get the current CDN URL to use for downloading the feature integration CDN file  Do not use
     * this in production.
     *
     * @return current debug CDN override
     */
    public Uri getFifCdnOverride() {
        String url = getSsnapConfig().getFifUrl();
        // A stored URL that HttpUrl cannot parse is treated as no override, and null is returned.
        if (url != null && isValidUrl(url)) {
            return Uri.parse(url);
        }
        return null;
    }

    /**
     * Set the CDN URL to use for downloading the FIF file. Do not use this in production.
     *
     * @param url URL in string representation.
     */
    public void setFifCdnOverride(String url) {
        SsnapConfig config = getSsnapConfig();
        config.setFifUrl(url);
        commitSsnapConfigToTestSupportCore(config);
    }

    /**
     * Get the current CDN URL override
     *
     * @param featureName Name of the feature to override
     * @return current debug CDN override
     */
    public Uri getCdnUriOverrideForFeature(String featureName) {
        SsnapConfig.FeatureOverride ssnapOverride = getSsnapConfig().getFeatureOverride(featureName);
        // Returns null when there is no override for the feature or its URL does not parse.
        if (ssnapOverride != null && isValidUrl(ssnapOverride.getCDNOverride())){
            return Uri.parse(ssnapOverride.getCDNOverride());
        }
        return null;
    }

    /**
     * Set the debug CDN URL override
     *
     * @param feature name of the feature
     * @param uri debug CDN override uri
     */
    public void setCdnUriOverrideForFeature(String feature, Uri uri) {
        SsnapConfig config = getSsnapConfig();
        // uri must not be null, because uri.toString() is called on it.
        config.addFeatureOverride(new SsnapConfig.FeatureOverride(feature, uri.toString()));
        commitSsnapConfigToTestSupportCore(config);
    }

    /**
     * Remove the debug CDN URL override entry for a feature
     *
     * @param featureName Name of the feature to override
     */
    public void removeCdnUriOverrideForFeature(String featureName) {
        SsnapConfig config = getSsnapConfig();
        config.removeFeatureOverride(featureName);
        commitSsnapConfigToTestSupportCore(config);
    }

    /**
     * Get the current global CDN URL override
     * @return current debug global CDN override
     */
    public Uri getGlobalCdnOverride() {
        String ssnapGlobalCDN = getSsnapConfig().getGlobalBaseCDN();
        // Both an empty and an unparseable global base URL give null.
        if (!TextUtils.isEmpty(ssnapGlobalCDN) && isValidUrl(ssnapGlobalCDN)) {
            return Uri.parse(ssnapGlobalCDN);
        }
        return null;
    }

    /**
     * Sets the global CDN URL override
     *
     * @param uri  debug CDN override uri
     */
    public void setGlobalCdnOverride(Uri uri) {
        SsnapConfig config = getSsnapConfig();
        // uri must not be null, because uri.toString() is called on it.
        config.setGlobalBaseCDN(uri.toString());
        commitSsnapConfigToTestSupportCore(config);
    }

    /**
     * Set the ssnap launch environment for all features
     *
     * @param launchEnvironment environment to set "prod", "alpha", etc
     */
    public void setLaunchEnvironment(String launchEnvironment) {
        SsnapConfig config = getSsnapConfig();
        config.setLaunchEnviornment(launchEnvironment);
        commitSsnapConfigToTestSupportCore(config);
    }

    /**
     * Get the ssnap launch environment for all features
     *
     * @return launch environment
     */
    public String getLaunchEnvironment() {
        String env = getSsnapConfig().getLaunchEnvironment();
        // Only null maps to prod. Any other stored string is returned unchanged, even one that
        // matches none of the ENVIRONMENT_ constants.
        if (env == null) {
            return ENVIRONMENT_PROD;
        }
        return env;
    }

    /**
     * Check if the launch environment debug setting points to prod.
     *
     * @return true if the launch environment is prod.
     */
    public boolean isProdLaunch(){
        // The comparison is exact and case-sensitive, so "Prod" does not count as prod.
        return getLaunchEnvironment().equals(ENVIRONMENT_PROD);
    }

    /**
     * Get signature verification enabled setting
     *
     * @return if signature verification is enabled
     */
    public boolean isSignatureVerificationEnabled() {
        return getSsnapConfig().getSignatureVerificationEnabled();
    }

    /**
     * Set signature verification enabled setting
     *
     * @param enabled true for true, false for false
     */
    public void setSignatureVerificationEnabled(boolean enabled) {
        SsnapConfig config = getSsnapConfig();
        config.setSignatureVerificationEnabled(enabled);
        commitSsnapConfigToTestSupportCore(config);
    }

    /**
     * Get if the global CDN override is enable or not
     *
     * @return if the global CDN override is enable or not
     */
    public boolean isGlobalCdnOverrideEnabled() {
        return getSsnapConfig().getGlobalBaseCdnEnabled();
    }

    /**
     * Set the global CDN override enabled setting
     *
     * @param enabled if global CDN is enabled
     */
    public void setGlobalCdnOverrideEnabled(boolean enabled) {
        SsnapConfig config = getSsnapConfig();
        config.setGlobalBaseCdnEnabled(enabled);
        commitSsnapConfigToTestSupportCore(config);
    }

    /**
     * Set whether FIF download is enabled
     * @param downloadFeatures if feature download is enabled
     */
    public void setDownloadFIFEnabled(boolean downloadFeatures) {
        SsnapConfig config = getSsnapConfig();
        config.setFifDownloadEnabled(downloadFeatures);
        commitSsnapConfigToTestSupportCore(config);
    }

    /**
     * If FIF downloading is enabled
     * @return if feature download is enabled
     */
    public boolean isDownloadFifEnabled(){
       return getSsnapConfig().getFifDownloadEnabled();
    }

    /**
     * If release react exception handler is enabled
     * @return if release react exception handler is enabled
     */
    public boolean isReleaseReactExceptionHandlerEnabled() {
        return getSsnapConfig().getReleaseReactExceptionHandlerEnabled();
    }

    /**
     * Set release react exception handler enabled setting
     *
     * @param enabled true for true, false for false
     */
    public void setReleaseReactExceptionHandlerEnabled(boolean enabled) {
        SsnapConfig config = getSsnapConfig();
        config.setReleaseReactExceptionHandlerEnabled(enabled);
        commitSsnapConfigToTestSupportCore(config);
    }

    /**
     * read configuration from test support
     * @return the SsnapConfig from test support
     */
    private SsnapConfig getSsnapConfig() {
        // A new provider is created on every read. This class keeps no copy, so each getter sees
        // the latest committed config.
        SsnapTestSupportProvider provider = new SsnapTestSupportProvider();
        return provider.getConfig();
    }

    /**
     * write to configuration in test support
     * @param config SsnapConfig to modify
     */
    private void commitSsnapConfigToTestSupportCore(SsnapConfig config) {
        // Writes the complete config object, not a single key, inside one test-support
        // transaction.
        TestSupportCore.getInstance().executeTransaction(new SsnapTestSupportProvider().use(config));
    }

    private boolean isValidUrl(String url) {
        // Only absolute http or https URLs pass. HttpUrl.parse returns null for relative URLs and
        // other schemes.
        return HttpUrl.parse(url) != null;
    }

    /**
     * Committing a new SsnapConfig replaces every stored value: feature overrides, the global CDN,
     * the environment and all flags.
     */
    public void clearDebugSharedPreferences() {
        // resets the entire config to default values. Not just Debug SharedPreferences
        commitSsnapConfigToTestSupportCore(new SsnapConfig());
    }
}
