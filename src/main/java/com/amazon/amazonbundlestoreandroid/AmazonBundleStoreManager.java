package com.amazon.amazonbundlestoreandroid;

import com.amazon.bundle.store.SettingsStorage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;

/**
 * Common functionality exposed to {@link com.amazon.amazonbundlestoreandroid.ABSNativeModules.AmazonBundleStoreModule}
 * */
public interface AmazonBundleStoreManager {

    /**
     * Get Amazon Bundle Store SettingsStorage
     *
     * @return SettingsStorage
     */
    SettingsStorage getSettingsStorage();

    /**
     * Start checking for bundle updates, resolve if there are updates
     *
     * @param promise - {@link Promise} resolved with the result of the check
     */
    void checkForUpdates(final Promise promise);

    /**
     * Set {@link ReactInstanceManager} from application using Amazon Bundle Store
     *
     * @param reactInstanceManager - ReactInstanceManager of the ReactNativeHost
     */
    void setReactInstanceManager(ReactInstanceManager reactInstanceManager);

    /**
     * Returns {@link ReactInstanceManager} from application
     * @return the stored {@link ReactInstanceManager}
     */
    ReactInstanceManager getReactInstanceManager();

    /**
     * Returns Version string of current loaded bundle
     *
     * @return version of the loaded bundle
     */
    String getLoadBuildVersion();
}
