package com.amazon.mobile.ssnap.modules;

import android.os.Build;
import android.text.TextUtils;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.clientstore.manifeststore.Manifest;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.mobile.ssnap.util.ManifestWritableMapConverter;
import com.amazon.mobile.ssnap.util.ReadableConverters;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * The native environment module that exposes device metadata and hardware capabilities.
 */
public class EnvironmentModule extends BaseSsnapNativeModule {

    /**
     * Name of the {@link EnvironmentModule}.
     */
    public static final String MODULE_NAME = "Environment";

    /** Key for the view's initial ingress time. */
    public static final String VIEW_INITIAL_INGRESS_TIME = "ViewInitialIngressTime";
    /** Reason for reload due to memory pressure. */
    public static final String RELOAD_REASON_LOW_MEMORY = "LowMemory";
    /** Reason for reload due to too many backstacks. */
    public static final String RELOAD_REASON_TOO_FAR_BACKSTACK = "TooFarBackStack";
    /** The key for the reload occurred reason map */
    public static final String RELOAD_OCCURRED_KEY = "ReloadOccurred";

    /**
     * Also used as the rejection code for the promise methods below.
     */
    private static String TAG = EnvironmentModule.class.getSimpleName();

    /**
     * Built once when the class loads, from the device's Build values. The map is immutable.
     */
    static final Map<String, String> sDeviceInfoMap = ImmutableMap.of(
            "DEVICE_MANUFACTURER", Build.MANUFACTURER,
            "DEVICE_MODEL", Build.MODEL
    );

    /**
     * Injected in the constructor. getConstants reads it, so injection must happen before
     * constants are requested.
     */
    @Inject
    Debuggability mDebuggability;

    public EnvironmentModule(ReactApplicationContext reactContext) {
        super(reactContext);
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("DEVICE_INFO", sDeviceInfoMap);
        constants.put("MOBILE_DEBUG_BUILD", mDebuggability.isDebugBuild());
        // Looked up through ShopKitProvider on every getConstants call.
        constants.put("MOBILE_BETA_BUILD",
                ShopKitProvider.getService(ApplicationInformation.class).isBetaVersion());
        constants.put("RELOAD_OCCURRED_KEY", RELOAD_OCCURRED_KEY);
        constants.put("RELOAD_REASON_LOW_MEMORY", RELOAD_REASON_LOW_MEMORY);
        constants.put("RELOAD_REASON_TOO_FAR_BACKSTACK", RELOAD_REASON_TOO_FAR_BACKSTACK);
        constants.put("VIEW_INITIAL_INGRESS_TIME", VIEW_INITIAL_INGRESS_TIME);
        return constants;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Async promise method to return the manifest of the currently
     * loaded SSNAP feature.
     *
     * @param featureName The name of reference for loaded feature. If empty, returns the main feature.
     * @param promise returns the full manifest of loaded feature, or rejected promise if no feature loaded.
     */
    @ReactMethod
    public void getLoadedManifestAsync(@Nullable String featureName, Promise promise) {
        try {
            // if core exists, request manifest from core
            if (getCore() != null) {
                // A null or empty name selects the launch feature.
                if (TextUtils.isEmpty(featureName)) {
                    promise.resolve(ManifestWritableMapConverter.convert(getCore().getLaunchFeature().getManifest()));
                    return;
                }

                // Exact, case-sensitive name match, and the first match wins. With no match,
                // control falls through to the rejection below.
                for (Feature feature : getCore().getFeatureList()) {
                    if (feature.getFeatureName().equals(featureName)) {
                        promise.resolve(ManifestWritableMapConverter.convert(feature.getManifest()));
                        return;
                    }
                }
            } else { // if no core available, request from featureStore
                // Without a Core, the manifest comes from FeatureStoreModule, keyed the same way:
                // an empty name means the main feature.
                FeatureStoreModule featureStoreModule =
                        getReactApplicationContext().getNativeModule(FeatureStoreModule.class);

                Manifest manifest;
                if (TextUtils.isEmpty(featureName)) {
                    manifest = featureStoreModule.getMainFeatureManifest();
                } else {
                    manifest = featureStoreModule.getLoadedFeatureManifest(featureName);
                }

                if (manifest != null) {
                    promise.resolve(ManifestWritableMapConverter.convert(manifest));
                    return;
                }
            }
            // Reached when no feature matched or the store returned no manifest. A null name shows
            // as "null" in the message.
            Log.w(TAG, "No loaded manifest found for feature: " + featureName);
            promise.reject(TAG, String.format("feature %s not loaded...", featureName));
        } catch (Exception e) {
            Log.w(TAG, "Failed to getLoadedManifestAsync for feature " + featureName, e);
            // Any exception, including a failed manifest conversion, becomes a rejection coded
            // with TAG.
            promise.reject(TAG, e);
        }
    }

    /**
     * Async promise call to return the metadata of all currently loaded
     * ssnap features.
     *
     * @param promise returns a map with the metadata of each feature keyed by feature name.
     */
    @ReactMethod
    public void getLoadedFeaturesMetadataAsync(Promise promise) {
        // Unlike getLoadedManifestAsync, this needs a Core and has no feature-store fallback.
        if (getCore() == null) {
            promise.reject(TAG, "core is null");
            Log.w(TAG, "core is null");
            return;
        }
        try {
            WritableMap writableMap = Arguments.createMap();
            for (Feature feature : getCore().getFeatureList()) {
                // Every loaded feature gets a key. Features without metadata map to an empty
                // object, and if two features share a name, the later one replaces the earlier.
                if (feature.getMetadata() != null) {
                    writableMap.putMap(feature.getFeatureName(),
                            ReadableConverters.toWritableMap(feature.getMetadata().toJSON()));
                } else {
                    // no metadata found for feature, let's return an empty object
                    writableMap.putMap(feature.getFeatureName(), Arguments.createMap());
                }
            }
            promise.resolve(writableMap);
        } catch (Exception e) {
            Log.w(TAG, "Failed to getLoadedFeaturesMetadataAsync", e);
            promise.reject(TAG, e);
        }
    }
}
