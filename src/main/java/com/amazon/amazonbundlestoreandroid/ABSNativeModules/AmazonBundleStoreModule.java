package com.amazon.amazonbundlestoreandroid.ABSNativeModules;

import android.text.TextUtils;

import com.amazon.amazonbundlestoreandroid.AmazonBundleStoreManager;
import com.amazon.bundle.store.SettingsStorage;
import com.amazon.bundle.store.constants.LoadBundleFrequency;
import com.amazon.bundle.store.constants.UpdateFrequency;
import com.amazon.bundle.store.internal.log.Logger;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * This class allows our React Native bundles to communicate with native code.
 */
public final class AmazonBundleStoreModule extends ReactContextBaseJavaModule {

    /**
     * Supplied by the caller and used for every storage, update and version call; it is never
     * replaced after construction.
     */
    private final AmazonBundleStoreManager amazonBundleStoreManager;

    /**
     * Constructor
     *
     * @param reactContext react native specific application context.
     * @param amazonBundleStoreManager {@link AmazonBundleStoreManager}
     */
    public AmazonBundleStoreModule(ReactApplicationContext reactContext,
                                   AmazonBundleStoreManager amazonBundleStoreManager) {
        super(reactContext);
        this.amazonBundleStoreManager = amazonBundleStoreManager;
    }

    /**
     * Returns the {@link SettingsStorage} of the manager
     * @return {@link SettingsStorage}
     */
    private SettingsStorage getSettingsStorage() {
        return this.amazonBundleStoreManager.getSettingsStorage();
    }

    /**
     * Set ReactInstanceManager using ReactNativeHost
     */
    private void setReactNativeInstanceManager() {
        // Once an instance manager is stored, later calls leave it as is, so only the first
        // successful lookup takes effect.
        if (amazonBundleStoreManager.getReactInstanceManager() != null) {
            return;
        }

        Logger.info("current activity = " + getCurrentActivity());
        // With no activity attached the manager stays unset, and a later call can try again.
        if (getCurrentActivity() == null) {
            return;
        }

        // Only a ReactApplication exposes a ReactNativeHost; any other Application leaves the
        // manager unset.
        if (getCurrentActivity().getApplication() instanceof ReactApplication) {
            ReactApplication reactApplication =
                    (ReactApplication) getCurrentActivity().getApplication();
            if (reactApplication.getReactNativeHost() != null) {
                amazonBundleStoreManager.setReactInstanceManager(
                        reactApplication.getReactNativeHost().getReactInstanceManager());
            }
        }
    }

    /**
     * Define constants to be sent to JavaScript.
     *
     * @return heterogeneous type map.
     */
    @Override
    public Map<String, Object> getConstants() {
        // Done here so that the manager picks up its ReactInstanceManager as a side effect of
        // React Native reading the constants.
        setReactNativeInstanceManager();

        final Map<String, Object> constants = new HashMap<>();

        // Frequency to check for updated bundle
        constants.put("UpdateFrequencyAppStart",
                UpdateFrequency.APP_START.getValue());
        constants.put("UpdateFrequencyAppResume",
                UpdateFrequency.APP_RESUME.getValue());
        constants.put("UpdateFrequencyManual",
                UpdateFrequency.MANUAL.getValue());

        // How to load a bundle
        constants.put("LoadBundleFrequencyManual",
                LoadBundleFrequency.MANUAL.getValue());
        constants.put("LoadBundleFrequencyImmediate",
                LoadBundleFrequency.IMMEDIATE.getValue());
        constants.put("LoadBundleFrequencyOnAppStart",
                LoadBundleFrequency.ON_APP_START.getValue());
        constants.put("LoadBundleFrequencyOnAppResume",
                LoadBundleFrequency.ON_APP_RESUME.getValue());

        return constants;
    }

    /**
     * Set the Amazon Bundle Store environment key
     *
     * @param environmentKey - store id
     * @param promise - {@link Promise}
     */
    @ReactMethod
    public void setEnvironmentKey(final String environmentKey,
                                  final Promise promise) {
        String successMsg = "Amazon Bundle Store Environment Key updated to " +
                getSettingsStorage().getSegmentId();
        // A null or empty key only changes the message; it is still passed on to
        // setDynamicSegmentId.
        if (TextUtils.isEmpty(environmentKey)) {
            successMsg = String.format("Restoring environment key to %s " +
                    "since environment key provided is empty",
                    getSettingsStorage().getSegmentId());
        }
        getSettingsStorage().setDynamicSegmentId(environmentKey);
        promise.resolve(successMsg);
    }

    /**
     * Define the frequency for obtaining the updated bundle.
     *
     * @param frequencyValue - the request interval value the client gets
     *                       an updated bundle from server.
     * @param promise - {@link Promise}
     */
    @ReactMethod
    public void setUpdateFrequency(final Integer frequencyValue,
                                   final Promise promise) {
        // A null result rejects the promise and leaves the stored update frequency unchanged.
        final UpdateFrequency frequency = UpdateFrequency.getFrequency(frequencyValue);
        if (frequency != null) {
            getSettingsStorage().setUpdateFrequency(frequency);
            promise.resolve("Bundle Update frequency check is updated to " + frequency.toString());
        } else {
            promise.reject("Error: ", "The set update frequency is not valid");
        }
    }

    /**
     * Define how a bundle should be loaded after update is downloaded.
     *
     * @param frequencyValue - the value of loading a bundle.
     * @param promise - {@link Promise}
     */
    @ReactMethod
    public void setLoadBundleFrequency(final Integer frequencyValue,
                                       final Promise promise) {
        // A null result rejects the promise and leaves the stored load setting unchanged.
        final LoadBundleFrequency newFrequency = LoadBundleFrequency.getLoadBundleFrequency(frequencyValue);
        if (newFrequency != null) {
            getSettingsStorage().setLoadBundleFrequency(newFrequency);
            promise.resolve("Loading of a Bundle is updated to " + newFrequency.toString());
        }else {
            promise.reject("Error", "The set value of bundle loading is not valid");
        }
    }

    /**
     * Sync the js bundle to latest version
     *
     * @param promise - {@link Promise}
     */
    @ReactMethod
    public void sync(final Promise promise) {
        // The promise is handed over as is; the manager is responsible for resolving or rejecting
        // it.
        amazonBundleStoreManager.checkForUpdates(promise);
    }

    /**
     * Resolve the build version of current bundle loaded
     * @param promise - {@link Promise}
     */
    @ReactMethod
    public void getBuildVersion(Promise promise) {
        promise.resolve(amazonBundleStoreManager.getLoadBuildVersion());
    }

    /**
     * @return the name of this module.
     */
    @Override
    public String getName() {
        // JavaScript looks the module up under this name, so renaming it breaks every caller.
        return "AmazonBundleStore";
    }
}
