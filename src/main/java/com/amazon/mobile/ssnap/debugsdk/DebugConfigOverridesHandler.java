/*
 * Copies the remotely delivered SSNAP config group into local debug state. When the app config
 * reports an update to the "SSNAP" group in a debuggable build, the group is parsed into an
 * SsnapConfig. Its optional flags then go into DebugSettings, per-feature CDN URIs become
 * overrides, and each cached bundle and manifest body is stored under its parsed URL. A signature
 * entry is stored alongside under the same URI. Field injection must run in the constructor before
 * the app config lookup, because that lookup needs the injected Application.
 */
package com.amazon.mobile.ssnap.debugsdk;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mShop.appConfig.AppConfig;
import com.amazon.mShop.appConfig.ConfigUpdateListener;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.internal.BundleStore;
import com.amazon.mobile.ssnap.internal.FileSignature;
import com.amazon.mobile.ssnap.internal.FileStore;
import com.amazon.mobile.ssnap.internal.ManifestStore;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/** Class responsible to handle config overrides from the app config */
@Singleton
public class DebugConfigOverridesHandler  implements ConfigUpdateListener {

    @Inject
    DebugSettings mDebugSettings;

    @Inject
    Debuggability mDebuggability;

    @Inject
    Application mApplication;

    @Inject
    @Named("SignatureStore")
    FileStore mSignatureStore;

    @Inject
    BundleStore mBundleStore;

    @Inject
    ManifestStore mManifestStore;


    private AppConfig mAppConfig;
    private SsnapConfig mSsnapConfig;


    /**
     * The subcomponent must inject first, because mApplication stays null until then and
     * AppConfig.getInstance reads it on the next line.
     */
    public DebugConfigOverridesHandler() {
        SsnapShopKitModule.getSubcomponent().inject(this);
        mAppConfig = AppConfig.getInstance(mApplication);
    }

    /**
     * Called whenever a config group is updated. In debug builds, an update of the SSNAP group
     * is copied into the debug settings and local stores.
     *
     * @param componentKey the config group that was updated
     */
    @Override
    public void configUpdated(String componentKey) {
        // Updates to other groups, and every update in a non-debuggable build, are ignored; the
        // debug check runs first, so componentKey is only dereferenced in debug builds.
        if (mDebuggability.isDebugBuild() && componentKey.equals("SSNAP")) {
            readFromAppConfigAndWriteToDebugSettings(mAppConfig);
        }
    }

    /**
     * Unlike configUpdated, this applies no debug-build or group check and reads from the passed
     * appConfig rather than mAppConfig; the parsed result is kept in mSsnapConfig.
     */
    public void readFromAppConfigAndWriteToDebugSettings(AppConfig appConfig) {
        mSsnapConfig = SsnapConfig.fromJson(appConfig.getConfig("SSNAP"));
        setConfigurationOverrides(mSsnapConfig);
    }

    protected void setConfigurationOverrides(SsnapConfig ssnapConfig) {
        // A null value means the config leaves this setting unset, so the existing DebugSettings
        // value is kept; only an explicit true or false overrides it.
        if (ssnapConfig.getSignatureVerificationEnabled() != null) {
            mDebugSettings.setSignatureVerificationEnabled(ssnapConfig.getSignatureVerificationEnabled());
        }

        if (ssnapConfig.getReleaseExceptionHandlerEnabled() != null) {
            mDebugSettings.setReleaseReactExceptionHandlerEnabled(ssnapConfig.getReleaseExceptionHandlerEnabled());
        }

        for (SsnapConfig.FeatureOverride featureOverride : ssnapConfig.getFeatureOverrides()) {

            // TextUtils.isEmpty covers both null and "", so features without a CDN override are
            // skipped and keep whatever override they already had.
            if (!TextUtils.isEmpty(featureOverride.getCDNOverride())) {
                mDebugSettings.setCdnUriOverrideForFeature(featureOverride.getFeatureName(),
                                                           Uri.parse(featureOverride.getCDNOverride()));
            }
        }

        // Bundles are written before manifests, each with its signature, in the order the config
        // lists them.
        for (SsnapConfig.CachedBundle cachedBundle : ssnapConfig.getCachedBundles()) {
            addCachedBundleWithSignature(cachedBundle);
        }

        for (SsnapConfig.CachedManifest cachedManifest : ssnapConfig.getCachedManifests())  {
            addCachedManifestWithSignature(cachedManifest);
        }
    }

    protected void addCachedBundleWithSignature(SsnapConfig.CachedBundle cachedBundle) {
        // The parsed body URL is the shared key: the body goes into mBundleStore and the signature
        // JSON into mSignatureStore under the same URI, so a lookup by that URI can pair body and
        // signature.
        Uri bundleUri = Uri.parse(cachedBundle.getBodyUrl());
        mBundleStore.addEntry(cachedBundle.getBody(), bundleUri);
        FileSignature fileSignature = new FileSignature(cachedBundle.getSignature(),
            Uri.parse(cachedBundle.getCertificateURL()));
        mSignatureStore.addEntry(fileSignature.toJsonString(), bundleUri);
    }

    /**
     * Mirrors addCachedBundleWithSignature but writes the body to mManifestStore; both methods
     * share mSignatureStore, so a bundle and a manifest with the same body URL write signature
     * entries under the same key.
     */
    protected void addCachedManifestWithSignature(SsnapConfig.CachedManifest cachedManifest) {
        Uri manifestUri = Uri.parse(cachedManifest.getBodyUrl());
        mManifestStore.addEntry(cachedManifest.getBody(), manifestUri);
        FileSignature fileSignature = new FileSignature(cachedManifest.getSignature(),
                                                        Uri.parse(cachedManifest.getCertificateURL()));
        mSignatureStore.addEntry(fileSignature.toJsonString(), manifestUri);
    }
}
